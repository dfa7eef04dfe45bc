/*
 * Dialog button listener that, for action 0, deletes one scheme through the shared data manager,
 * tells observers of the scheme table to reload, and dismisses the activity's alert dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class DeleteItemClickListener implements DialogInterface.OnClickListener {

    final Aauuto activity;
    final int action;
    final int itemId;

    DeleteItemClickListener(Aauuto aauuto, int action, int id) {
        this.activity = aauuto; this.action = action; this.itemId = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0: {
                // With no scheme ids listed the delete and notification are skipped, but the
                // dialog is still dismissed.
                if (!activity.schemeIds.isEmpty()) {
                    Aauuto.dataManager.deleteScheme(itemId);
                    activity.getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
                }
                activity.alertDialog.dismiss();
                break;
            }
            // Any other action does nothing and leaves the dialog open.
            default:
                break;
        }
    }
}
