/*
 * Closes Aauuto's alertDialog from a dialog button, so that field must hold the shown dialog when
 * the click arrives.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class SchemeDeleteCancelListener implements DialogInterface.OnClickListener {
    final Aauuto activity;

    SchemeDeleteCancelListener(Aauuto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button dismisses the activity's alertDialog rather than the dialog passed in.
        activity.alertDialog.dismiss();
    }
}
