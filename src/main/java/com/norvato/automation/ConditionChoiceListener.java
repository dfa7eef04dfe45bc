package com.norvato.automation;

public interface ConditionChoiceListener {

    /**
     * pid is the fragment's event key and cid the tapped row position.
     */
    void onConditionChosen(int pid, int cid);
}
