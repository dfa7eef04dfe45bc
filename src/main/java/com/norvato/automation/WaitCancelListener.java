/*
 * Closes the wait dialog through the fragment's stored dialog field when the negative button is
 * clicked.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class WaitCancelListener implements DialogInterface.OnClickListener{
    final WaitDialogFragment owner;
    WaitCancelListener(WaitDialogFragment owner){
        this.owner=owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.dialog.dismiss();
    }
}
