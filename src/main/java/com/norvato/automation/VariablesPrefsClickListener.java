/*
 * Opens Aauuto_Prefs from the variables screen when the attached view is clicked, with the screen
 * itself as the Intent's context.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;

class VariablesPrefsClickListener implements View.OnClickListener {
    final Aauuto_Show_Variables variables;

    VariablesPrefsClickListener(Aauuto_Show_Variables variables) {
        this.variables = variables;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(variables, Aauuto_Prefs.class);
        variables.startActivity(i);
    }

}
