/*
 * Cancel button of the activity chooser. It closes the dialog and finishes the list screen without
 * setting owner.parameter and without calling finishWithResult.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class ActivityChoiceCancelListener implements DialogInterface.OnClickListener {
    private final AppLaunchItemClickListener parent;

    ActivityChoiceCancelListener(AppLaunchItemClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.dialog.dismiss();
        parent.owner.finish();
    }
}
