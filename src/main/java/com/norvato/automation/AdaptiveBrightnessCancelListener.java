/*
 * Cancel handler for the adaptive brightness dialog, closing it through the fragment's dialog
 * field, which onCreateDialog sets before any click.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class AdaptiveBrightnessCancelListener implements DialogInterface.OnClickListener {
    final AdaptiveBrightnessDialogFragment fragment;

    AdaptiveBrightnessCancelListener(AdaptiveBrightnessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.dismiss();
    }
}
