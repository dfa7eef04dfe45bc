/*
 * Builds the wait dialog, a single number picker for whole seconds with a caption. onCreateDialog
 * keeps the scheme key, activity number and dialog in fields that WaitConfirmListener and
 * WaitCancelListener read. It hands the picker, update flag and activity key to the confirm
 * listener, which multiplies the seconds by 1000.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

public class WaitDialogFragment extends DialogFragment  {

    /**
     * triggerNr is stored under "activity_nr" and read back as activityNr.
     */
    public static WaitDialogFragment newInstance(int num,int schemeKey,int triggerNr,Boolean isUpdate,int activityKey) {
        WaitDialogFragment f = new WaitDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("page_number", num);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", triggerNr);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        f.setArguments(args);

        return f;
    }

    int activityNr;
    int schemeKey;
    AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle=this.getArguments();
        schemeKey = bundle.getInt("scheme_key");
        activityNr = bundle.getInt("activity_nr");
        int activityKey = getArguments().getInt("activity_key");
        Boolean isUpdate = getArguments().getBoolean("is_update");
        View layout = this.getActivity().getLayoutInflater().inflate(R.layout.simple_numberpicker_dialog, null);
        layout.setBackgroundColor(getResources().getColor(R.color.blue_logo));
        final NumberPicker numberPicker = (NumberPicker) layout.findViewById(R.id.numberPicker);
        TextView viewTitle = (TextView) layout.findViewById(R.id.numerpicker_txt);
        viewTitle.setText(R.string.wait_x_seconds);
        // The picker offers 0 to 99 seconds. With the formatter, 5 shows as "05", while getValue
        // still returns 5.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(99);
        NumberPicker.Formatter formatter = new WaitSecondsFormatter(this);
        // The "01" string parses to 1, so the picker opens at one second.
        String time ="01";
        numberPicker.setValue(Integer.parseInt(time));
        numberPicker.setFormatter(formatter);
        AlertDialog.Builder builder=new AlertDialog.Builder(this.getActivity());
        // API 15 to 20 get Holo light, and from 21 the second check replaces that with the app
        // dialog style.
        if (android.os.Build.VERSION.SDK_INT > 14) {
            builder = new AlertDialog.Builder(this.getActivity(),AlertDialog.THEME_HOLO_LIGHT);
        }
        if (android.os.Build.VERSION.SDK_INT > 20) {
            builder = new AlertDialog.Builder(this.getActivity(),R.style.Aauuto_NormalDialog_Activity);
        }
        builder.setView(layout);
        // activityNr must be a valid index into activityOrderNames, or creation throws.
        builder.setTitle(Aauuto.activityOrderNames[activityNr]);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok,new WaitConfirmListener(this,numberPicker,isUpdate,activityKey));
        builder.setNegativeButton(android.R.string.cancel,new WaitCancelListener(this));
        dialog = builder.create();
        return dialog;
    }
}
