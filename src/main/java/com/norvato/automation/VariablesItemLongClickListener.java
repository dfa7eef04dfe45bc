/*
 * Long-press listener for the variables screen that returns false, so the long press is not
 * consumed and the list carries on with its normal handling.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;

class VariablesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Aauuto_Show_Variables variables;

    VariablesItemLongClickListener(Aauuto_Show_Variables variables) {
        this.variables = variables;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View view, int i, long l) {
        return false;
    }

}
