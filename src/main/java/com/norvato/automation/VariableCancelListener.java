/*
 * Cancel-button handler for VariableAddDialogFragment: it keeps the fragment given at construction
 * and, whichever dialog reports the click, dismisses that fragment's own dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class VariableCancelListener implements DialogInterface.OnClickListener {
    final VariableAddDialogFragment host;
    VariableCancelListener(VariableAddDialogFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // This closes host.dialog, not the dialog passed in, so host.dialog must already be set
        // when the button is clicked.
        host.dialog.dismiss();
    }
}
