/*
 * Builds the timer dialog, which has three number pickers for hours, minutes and seconds, a label
 * field and a checkbox. onCreateDialog stores the scheme key and activity number in fields that
 * TimerConfirmListener reads, and hands that listener the views themselves. It wires
 * TimerCancelListener to the negative button, and both listeners dismiss through the dialog field
 * assigned here.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

public class TimerDialogFragment extends DialogFragment{


	/**
	 * Each parameter goes under a fixed argument key; triggerNr is stored as "activity_nr".
	 */
	public static TimerDialogFragment newInstance(int num,int schemeKey,int triggerNr,Boolean isUpdate,int activityKey) {
		TimerDialogFragment f = new TimerDialogFragment();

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
		View layout = this.getActivity().getLayoutInflater().inflate(R.layout.activity_timer_dialog, null);
		layout.setBackgroundColor(getResources().getColor(R.color.blue_logo));
		final NumberPicker numberPicker1 = (NumberPicker) layout.findViewById(R.id.numberPicker1);
		final NumberPicker numberPicker2 = (NumberPicker) layout.findViewById(R.id.numberPicker2);
		final NumberPicker numberPicker3 = (NumberPicker) layout.findViewById(R.id.numberPicker3);
		final EditText editText = (EditText) layout.findViewById(R.id.editText1);
		final CheckBox checkbox = (CheckBox) layout.findViewById(R.id.checkBox1);
		// These ranges keep each field to two digits: hours run 0 to 23, minutes and seconds 0 to
		// 59.
		numberPicker1.setMinValue(0);
		numberPicker1.setMaxValue(23);
		numberPicker2.setMinValue(0);
		numberPicker2.setMaxValue(59);
		numberPicker3.setMinValue(0);
		numberPicker3.setMaxValue(59);

		String defaultLabel=getString(R.string.aauuto_timer);
		// The "00" string parses to 0, so all three pickers open at zero.
		String time ="00";
		NumberPicker.Formatter formatter = new TwoDigitFormatter(this);
		numberPicker1.setValue(Integer.parseInt(time));
		numberPicker2.setValue(Integer.parseInt(time));
		numberPicker3.setValue(Integer.parseInt(time));
		// The formatter changes only how values are displayed, for example 5 as "05"; getValue
		// still returns the plain int.
		numberPicker1.setFormatter(formatter);
		numberPicker2.setFormatter(formatter);
		numberPicker3.setFormatter(formatter);
		editText.setText(defaultLabel);
		AlertDialog.Builder builder=new AlertDialog.Builder(this.getActivity());
		// API 14 or lower keeps the default theme and 15 to 20 get Holo light. From 21 the second
		// check overwrites that with the app dialog style.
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
		builder.setPositiveButton(android.R.string.ok,new TimerConfirmListener(this,numberPicker1,numberPicker2,numberPicker3,editText,checkbox,isUpdate,activityKey));
		builder.setNegativeButton(android.R.string.cancel, new TimerCancelListener(this));
		dialog = builder.create();
		return dialog;
	}
}
