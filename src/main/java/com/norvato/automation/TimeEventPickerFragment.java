/*
 * Dialog fragment that shows a time picker preset from its arguments and hands the picked time to
 * the host activity through TimeEventCallback. onAttach casts the host to the callback, and
 * onCreateDialog reads the event type and start time and builds a themed TimePickerDialog that
 * follows the device's 12- or 24-hour setting. onTimeSet encodes the time as four digits and
 * reports it, then closes the dialog and finishes the host activity.
 */
package com.norvato.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Locale;

public class TimeEventPickerFragment extends android.support.v4.app.DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private TimePickerDialog timePickerDialog;
    private Bundle arguments;
    private TimeEventCallback callback;

    private int schemeKey;
    private int eventType;
    private int pageNumber;
    private int hour;
    private int minute;

    /**
     * Values go under fixed keys; onCreateDialog reads event_type, HOUR and MINUTE back under the
     * same spelling.
     */
    public static TimeEventPickerFragment newInstance(int pageNumber, int schemeKey, int eventType,
                                                     int hour, int minute) {
        TimeEventPickerFragment f = new TimeEventPickerFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemeKey);
        args.putInt("event_type", eventType);
        args.putInt("HOUR", hour);
        args.putInt("MINUTE", minute);
        f.setArguments(args);
        return f;
    }

    /**
     * onAttach runs before onCreateDialog, so the callback is set before any time can be picked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("Aauuto", "onAtach eventGroup");
        try {
            callback = (TimeEventCallback) activity;
        } catch (ClassCastException e ) {
            throw new ClassCastException(activity.toString() + " must implement TimeEventCallback");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Bundle arguments
        arguments = getArguments();
        // Without arguments the fields keep their current values, 0 on a new instance, so the
        // picker would open at 00:00.
        if(arguments != null) {
            eventType = arguments.getInt("event_type");
            hour = arguments.getInt("HOUR");
            minute = arguments.getInt("MINUTE");
        }

        //set theme
        int theme = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        // Later checks overwrite earlier ones: device default light up to API 14, Holo Light above
        // 14, the app's picker style above 20.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            theme = AlertDialog.THEME_HOLO_LIGHT;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            theme = R.style.Aauuto_AlertDialog_Timepicker_Event;
        }

        //create dialog
        timePickerDialog = new TimePickerDialog(getActivity(), theme, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Hour and minute are each padded to two digits with Locale.US, e.g. 9:05 gives 0905.
        String timePara = String.format(Locale.US, "%02d", hourOfDay) + String.format(Locale.US, "%02d", minute);
        // Only a picker still visible on screen creates the event; in either case the dialog is
        // dismissed and the host activity finished.
        if(timePicker.isShown()) {
            // The event id is the fixed text TIME and the name is the localized time string; the
            // raw hour and minute go along as well.
            callback.createEvent(eventType, timePara, "TIME", getActivity().getString(R.string.time), hourOfDay, minute);
            Log.e("Aauuto", "CREATED! => Event: " + eventType + " Para: " + timePara
                    + " (scheme: " + schemeKey + " page:" + pageNumber + ")");
        }
        timePickerDialog.dismiss();
        getActivity().finish();
    }
}
