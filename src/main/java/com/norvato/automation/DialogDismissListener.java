/*
 * Dialog button handler that closes the activity's disclaimerDialog and then finishes the
 * activity. which is ignored, so every button does the same.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final com.norvato.automation.Aauuto activity;

    DialogDismissListener(com.norvato.automation.Aauuto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.disclaimerDialog.dismiss();
        // Exit application.
        this.activity.finish();
    }
}
