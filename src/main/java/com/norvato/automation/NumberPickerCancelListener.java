/*
 * Cancel handler for the minutes dialog, closing it through the fragment's dialog field, which
 * onCreateDialog assigns.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class NumberPickerCancelListener implements DialogInterface.OnClickListener {
    final NumberPickerDialogFragment fragment;

    NumberPickerCancelListener(NumberPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.dismiss();
    }
}
