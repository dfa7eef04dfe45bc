/*
 * Cancel handler for the broadcast dialog with an empty body; the AlertDialog closes itself after
 * the button's listener returns.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class BroadcastCancelListener implements DialogInterface.OnClickListener {
    final BroadcastDialogFragment fragment;

    BroadcastCancelListener(BroadcastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
