/*
 * Shows a time picker and stores the chosen time as the activity's parameter. newInstance packs
 * the scheme, activity number, starting hour and minute, update flag and row key into arguments.
 * onCreateDialog reads them into fields and opens a TimePickerDialog with this fragment as its
 * callback. onTimeSet formats the time, saves it by update or insert, then dismisses the picker
 * and finishes the host activity.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Dialog with a time picker that stores the chosen time as an activity parameter.
 */
public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private int minute;
    private int hour;
    private int pageNumber;
    private TimePickerDialog timePickerDialog;
    private int schemeKey;
    private int activityNr;
    private boolean isUpdate;
    private int activityKey;

    public static TimePickerDialogFragment newInstance(int num, final int schemeKey, final int activityNr, final int hour, final int minute, boolean isUpdate, int activityKey) {
        TimePickerDialogFragment f = new TimePickerDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("page_number", num);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", activityNr);
        args.putInt("HOUR", hour);
        args.putInt("MINUTE", minute);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each later check overrides the one before: default light below API 15, Holo light for 15
        // to 20, and the app's time picker style from 21.
        int theme = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        if (Build.VERSION.SDK_INT > 14) theme = AlertDialog.THEME_HOLO_LIGHT;
        if (Build.VERSION.SDK_INT > 20)
            theme = R.style.Aauuto_AlertDialog_Timepicker_Activity;

        schemeKey = getArguments().getInt("scheme_key");
        activityNr = getArguments().getInt("activity_nr");
        hour = getArguments().getInt("HOUR");
        minute = getArguments().getInt("MINUTE");
        pageNumber = getArguments().getInt("page_number");
        activityKey = getArguments().getInt("activity_key");
        isUpdate = getArguments().getBoolean("is_update");

        // The clock mode follows the device's 24-hour setting, and the starting time is the hour
        // and minute passed to newInstance.
        timePickerDialog = new TimePickerDialog(getActivity(), theme, this, hour, minute, DateFormat.is24HourFormat(getActivity()));

        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-padded to HH:mm whatever the clock mode, for example 7 and 5 give "07:05" and 19
        // and 30 give "19:30".
        String timeString = String.format(Locale.US, "%02d", hourOfDay) + ":" + String.format(Locale.US, "%02d", minute);
        // The value is saved only if the picker view is showing when the callback fires; the
        // dialog is dismissed and the activity finished either way.
        if (view.isShown()) {
            if (isUpdate) {
                Aauuto.dataManager.updateActivity((long) activityKey, activityNr, timeString, null, null, -1, -1, -1);
            } else {
                Aauuto.dataManager.insertActivity(schemeKey, activityNr, timeString, "para2", "para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3, schemeKey), 1);
                Log.e("Aauuto", "CREATED! => Activity: 23 Para: " + timeString + " (scheme: " + schemeKey + " page:" + pageNumber + ")");
            }
        }
        timePickerDialog.dismiss();
        getActivity().finish();
    }
}
