/*
 * OK button listener for the weekday dialog. It reads the check boxes into flags, joins them into
 * a string of seven 0s and 1s, and updates or inserts the condition. It then notifies observers of
 * the event's condition list, dismisses the dialog and finishes the host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

class WeekdaySaveClickListener implements DialogInterface.OnClickListener {

    final WeekdayConditionDialogFragment fragment;

    WeekdaySaveClickListener(WeekdayConditionDialogFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // get chosen day flags
        fragment.readDayFlags();

        // build para string
        String selectedDays = String.valueOf(fragment.dayFlag1) + String.valueOf(fragment.dayFlag2) +
                String.valueOf(fragment.dayFlag3) + String.valueOf(fragment.dayFlag4) +
                String.valueOf(fragment.dayFlag5) + String.valueOf(fragment.dayFlag6) +
                String.valueOf(fragment.dayFlag7);

        // save selection
        // update
        if(fragment.isUpdate) {
            // Position n of the string holds box n, e.g. only boxes 1 and 7 ticked gives 1000001;
            // an update keeps the row key and passes -1 for the last two arguments.
            Aauuto.dataManager.updateCondition(fragment.conditionKey, fragment.conditionType, fragment.conditionId, selectedDays, fragment.conditionName, -1, -1);
            // add new
        } else {
            // An insert passes 1 and the count of condition_table rows matching this event key in
            // column 2, taken before the new row exists.
            Aauuto.dataManager.insertCondition(fragment.eventKey, fragment.conditionType, fragment.conditionId, selectedDays,
                    fragment.conditionName, 1, Aauuto.dataManager.countRowsByKey("condition_table", 2, fragment.eventKey));
        }
        // update list
        fragment.getActivity().getContentResolver().notifyChange(
                Uri.withAppendedPath(Aauuto_DBProvider.conditionByEventUri, String.valueOf(fragment.eventKey)), null);

        Log.e("Aauuto", "condition_type:" + fragment.conditionType + " para: " + selectedDays + "conditionId: " +
                fragment.conditionId + " conditionname: " + fragment.conditionName);

        fragment.dialog.dismiss();
        // Saving always ends the host activity as well as the dialog.
        fragment.getActivity().finish();
    }
}
