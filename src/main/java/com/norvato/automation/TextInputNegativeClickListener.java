/*
 * Cancel button listener with an empty body; AlertDialog closes the dialog on its own after the
 * click, and nothing is saved.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class TextInputNegativeClickListener implements DialogInterface.OnClickListener {

    final TextInputDialogFragment fragment;

    TextInputNegativeClickListener(TextInputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // intentionally empty
    }
}
