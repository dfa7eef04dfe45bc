/*
 * Empty OK handler that gives the broadcast dialog its button; once the dialog is shown,
 * BroadcastSaveListener takes over that button's clicks.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class BroadcastOkListener implements DialogInterface.OnClickListener {
    final BroadcastDialogFragment fragment;

    BroadcastOkListener(BroadcastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
