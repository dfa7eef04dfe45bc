package com.norvato.automation;

public interface ConditionChoiceListener {

    /**
     * eventKey is the fragment's event key and position the tapped row.
     */
    void onConditionChosen(int eventKey, int position);
}
