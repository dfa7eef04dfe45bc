/*
 * Builds a dialog whose number picker chooses a count of minutes from 0 to 1440. newInstance packs
 * the scheme, activity number, update flag and row key into arguments. onCreateDialog reads them
 * back, keeps schemeKey, activityNr and the dialog on the fragment for the listeners, and wires OK
 * to NumberPickerOkListener and Cancel to NumberPickerCancelListener. Values are displayed through
 * MinutesFormatter and stored in the same four-digit form.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Dialog with a number picker for a count of minutes.
 */
public class NumberPickerDialogFragment extends DialogFragment {
    AlertDialog dialog;
    int schemeKey;
    int activityNr;

    public static NumberPickerDialogFragment newInstance(int num, final int schemeKey, final int activityNr, Boolean isUpdate, int activityKey) {
        NumberPickerDialogFragment f = new NumberPickerDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("page_number", num);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", activityNr);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        schemeKey = getArguments().getInt("scheme_key");
        activityNr = getArguments().getInt("activity_nr");
        final int activityKey = getArguments().getInt("activity_key");
        final Boolean isUpdate = getArguments().getBoolean("is_update");

        View view;
        view = getActivity().getLayoutInflater().inflate(R.layout.simple_numberpicker_dialog, null);
        view.setBackgroundColor(getResources().getColor(R.color.blue_logo));

        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.numberPicker);
        TextView textView = (TextView) view.findViewById(R.id.numerpicker_txt);
        textView.setText(R.string.alarm_in_x_minutes);
        picker.setMinValue(0);
        picker.setMaxValue(1440); // 24 hours * 60 minutes
        NumberPicker.Formatter numberPickerFormater = new MinutesFormatter(this);
        // Integer.parseInt("00") is 0, so the picker starts at its minimum.
        picker.setValue(Integer.parseInt("00"));
        // The formatter only changes the display, so 5 shows as "0005" while getValue still
        // returns the plain int 5.
        picker.setFormatter(numberPickerFormater);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (Build.VERSION.SDK_INT > 14)
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        if (Build.VERSION.SDK_INT > 20)
            builder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Activity);
        builder.setView(view);
        // activityNr indexes Aauuto.activityOrderNames and must be within its bounds.
        builder.setTitle(Aauuto.activityOrderNames[activityNr]);
        builder.setCancelable(true);

        builder.setPositiveButton(android.R.string.ok, new NumberPickerOkListener(this, picker, isUpdate, activityKey));
        builder.setNegativeButton(android.R.string.cancel, new NumberPickerCancelListener(this));

        dialog = builder.create();
        return dialog;
    }
}
