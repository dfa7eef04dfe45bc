/*
 * Item click listener for the variables screen that does nothing, so taps on the list it is
 * attached to have no effect.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;

class VariablesNoOpItemListener implements AdapterView.OnItemClickListener {
    final Aauuto_Show_Variables variables;

    VariablesNoOpItemListener(Aauuto_Show_Variables variables) {
        this.variables = variables;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int i, long l) {
    }

}
