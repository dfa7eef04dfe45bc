/*
 * Dialog fragment where the user ticks days of the week for a condition. onCreateDialog copies the
 * arguments into package fields, finds seven check boxes in the layout and builds the dialog with
 * WeekdaySaveClickListener on OK and WeekdayCancelClickListener on Cancel. On OK the save listener
 * calls readDayFlags, which turns each box into 0 or 1 in dayFlag1 to dayFlag7, then reads the
 * flags and the other package fields to update or insert the condition.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class WeekdayConditionDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Box n feeds dayFlagn, and the save listener joins the flags in order from 1 to 7.
     */
    private CheckBox dayBox1;
    private CheckBox dayBox2;
    private CheckBox dayBox3;
    private CheckBox dayBox4;
    private CheckBox dayBox5;
    private CheckBox dayBox6;
    private CheckBox dayBox7;

    private Bundle arguments;

    /**
     * Event the condition belongs to; used for the insert and for the URI that is notified after
     * saving.
     */
    int eventKey;
    int conditionType;
    String conditionId;
    String conditionName;
    /**
     * Row to update; read only when isUpdate is true.
     */
    int conditionKey;
    boolean isUpdate;
    /**
     * Each flag is 1 if its box was checked at the last readDayFlags call, else 0.
     */
    int dayFlag1;
    int dayFlag2;
    int dayFlag3;
    int dayFlag4;
    int dayFlag5;
    int dayFlag6;
    int dayFlag7;

    /**
     * Package visible so that both button listeners can dismiss it.
     */
    AlertDialog dialog;

    /**
     * Arguments go under fixed keys that onCreateDialog reads back. A key renamed on one
     * side only reads back as 0, false or null.
     */
    public static WeekdayConditionDialogFragment newInstance(int eventKey, int conditionType, String conditionId,
                                                             String conditionName, Boolean isUpdate, int conditionKey) {
        WeekdayConditionDialogFragment f = new WeekdayConditionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("event_key", eventKey);
        args.putInt("condition_type", conditionType);
        args.putString("condition_id", conditionId);
        args.putString("condition_name", conditionName);
        args.putBoolean("is_update", isUpdate);
        args.putInt("condition_key", conditionKey);
        f.setArguments(args);
        return f;
    }

    /**
     * Every flag is overwritten from the current box states. This must run after onCreateDialog
     * has found the boxes; before that they are null and this throws NullPointerException.
     */
    protected void readDayFlags() {
        // Get day flags
        if (dayBox1.isChecked()) { dayFlag1 = 1; } else { dayFlag1 = 0; }
        if (dayBox2.isChecked()) { dayFlag2 = 1; } else { dayFlag2 = 0; }
        if (dayBox3.isChecked()) { dayFlag3 = 1; } else { dayFlag3 = 0; }
        if (dayBox4.isChecked()) { dayFlag4 = 1; } else { dayFlag4 = 0; }
        if (dayBox5.isChecked()) { dayFlag5 = 1; } else { dayFlag5 = 0; }
        if (dayBox6.isChecked()) { dayFlag6 = 1; } else { dayFlag6 = 0; }
        if (dayBox7.isChecked()) { dayFlag7 = 1; } else { dayFlag7 = 0; }
    }

    /**
     * Delegates to DialogFragment, which returns no view of its own here, so the dialog shows only
     * the layout given to the builder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Bundle arguments
        arguments = getArguments();
        // Without arguments every field keeps its default of 0, null or false, so a save would
        // insert under event key 0.
        if(arguments != null) {
            eventKey = arguments.getInt("event_key");
            conditionType = arguments.getInt("condition_type");
            conditionId = arguments.getString("condition_id");
            conditionName = arguments.getString("condition_name");
            isUpdate = arguments.getBoolean("is_update");
            conditionKey = arguments.getInt("condition_key");
        }

		/* Build dialog and check version */

        //build layout
        View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.condition_add_weekday, null);
        // The colour is set after inflation, so it replaces any background the layout defines.
        dialoglayout.setBackgroundColor(getResources().getColor(R.color.red_logo_alpha));

        //get checkbox views
        dayBox1 = (CheckBox) dialoglayout.findViewById(R.id.checkBox1);
        dayBox2 = (CheckBox) dialoglayout.findViewById(R.id.checkBox2);
        dayBox3 = (CheckBox) dialoglayout.findViewById(R.id.checkBox3);
        dayBox4 = (CheckBox) dialoglayout.findViewById(R.id.checkBox4);
        dayBox5 = (CheckBox) dialoglayout.findViewById(R.id.checkBox5);
        dayBox6 = (CheckBox) dialoglayout.findViewById(R.id.checkBox6);
        dayBox7 = (CheckBox) dialoglayout.findViewById(R.id.checkBox7);

        // build dialog
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        // The last matching check wins: Holo Light above API 14, the app's event dialog style
        // above API 20.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            mBuilder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Event);
        }

        // Init day flags
        dayFlag1 = 0; dayFlag2 = 0; dayFlag3 = 0; dayFlag4 = 0; dayFlag5 = 0; dayFlag6 = 0; dayFlag7 = 0;

        // set dialog components
        mBuilder.setTitle(R.string.condition_weekday);
        // With the dialog cancelable, the back key closes it without running either button
        // listener.
        mBuilder.setCancelable(true);
        mBuilder.setView(dialoglayout);
        // OK uses a plain DialogInterface listener, so AlertDialog closes the dialog after saving,
        // and any tick pattern, even no day at all, is accepted.
        mBuilder.setPositiveButton(android.R.string.ok, new WeekdaySaveClickListener(this));
        mBuilder.setNegativeButton(android.R.string.cancel, new WeekdayCancelClickListener(this));

		/* Create dialog */
        dialog = mBuilder.create();

        return dialog;
    }

    /**
     * Only delegates; unlike the text input dialog, no button listener is replaced here.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
