/*
 * Stores the picked minute count when OK is pressed, then dismisses the dialog and finishes the
 * host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Locale;

class NumberPickerOkListener implements DialogInterface.OnClickListener {
    final NumberPickerDialogFragment fragment;
    final NumberPicker picker;
    final Boolean isUpdate;
    final int activityKey;

    NumberPickerOkListener(NumberPickerDialogFragment fragment, NumberPicker picker, Boolean isUpdate, int activityKey) {
        this.fragment = fragment;
        this.picker = picker;
        this.isUpdate = isUpdate;
        this.activityKey = activityKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the same padding as MinutesFormatter, so the stored text matches the display, for
        // example 45 becomes "0045". An update rewrites row activityKey; otherwise a row is
        // inserted under the fragment's scheme.
        String timeString = String.format(Locale.US, "%04d", picker.getValue());
        if (isUpdate) {
            Aauuto.dataManager.updateActivity((long) activityKey, fragment.activityNr, timeString, null, null, -1, -1, -1);
        } else {
            Aauuto.dataManager.insertActivity(fragment.schemeKey, fragment.activityNr, timeString, "para2", "para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3, fragment.schemeKey), 1);
        }
        fragment.dialog.dismiss();
        fragment.getActivity().finish();
    }
}
