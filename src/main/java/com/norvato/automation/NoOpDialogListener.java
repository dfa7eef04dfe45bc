/*
 * Dialog button handler whose onClick does nothing, so a button it is attached to triggers no
 * action of its own.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final VariableAddDialogFragment host;
    NoOpDialogListener(VariableAddDialogFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
