/*
 * Cancel button listener that dismisses the weekday dialog through the fragment's stored dialog;
 * nothing is saved.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class WeekdayCancelClickListener implements DialogInterface.OnClickListener {

    final WeekdayConditionDialogFragment fragment;

    WeekdayCancelClickListener(WeekdayConditionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.dismiss();
    }
}
