/*
 * Spinner listener that hands each newly selected position to the condition dialog's
 * populateOperators, so the operator choices are rebuilt on every selection.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;

class PositionSelectedListener implements AdapterView.OnItemSelectedListener {

    final VariableConditionDialog fragment;

    PositionSelectedListener(VariableConditionDialog fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing the selection leaves the operator choices as they were.
     */
    @Override public void onNothingSelected(AdapterView<?> p) {}

    @Override
    public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
        fragment.populateOperators(pos);
    }

}
