/*
 * Callback contract that passes an activity number and a chosen position.
 */
package com.norvato.automation;

public interface PairChoiceListener {

    void onValuesChosen(int activityNr, int position);
}
