/*
 * Dialog button listener with an empty body, so a click only gets AlertDialog's default handling,
 * which closes the dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final VariableConditionDialog fragment;

    NoOpDialogClickListener(VariableConditionDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // intentionally empty
    }
}
