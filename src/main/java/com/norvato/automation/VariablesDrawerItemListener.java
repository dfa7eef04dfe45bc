/*
 * Navigates from the variables screen's drawer: it closes the drawer, then position 0 opens Aauuto
 * and position 1 opens Aauuto_Show_EventLog, each with a fade.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VariablesDrawerItemListener implements AdapterView.OnItemClickListener {
    final Aauuto_Show_Variables variables;

    VariablesDrawerItemListener(Aauuto_Show_Variables variables) {
        this.variables = variables;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        variables.drawerLayout.closeDrawer(variables.drawerContainer);

        // Position 2, like any other position, only closes the drawer; EventLogDrawerItemListener
        // acts on 0 and 2 instead.
        switch (position) {
            case 0:
                variables.startActivity(new Intent(variables.context, Aauuto.class));
                variables.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 1:
                variables.startActivity(new Intent(variables.context, Aauuto_Show_EventLog.class));
                variables.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
