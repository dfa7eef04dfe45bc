/*
 * Dialog button listener that closes the condition dialog through the fragment's stored dialog,
 * not through the DialogInterface passed in.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final VariableConditionDialog fragment;

    DismissDialogClickListener(VariableConditionDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.dialog.dismiss();
    }
}
