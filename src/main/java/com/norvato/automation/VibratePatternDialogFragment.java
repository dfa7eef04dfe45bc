/*
 * Builds the vibrate pattern dialog from a layout holding twelve radio buttons in four groups of
 * three. onCreateDialog stores the scheme key and activity number in fields that
 * VibratePatternConfirmListener reads. It passes that listener the twelve buttons in group order
 * along with the update flag and activity key, and sets the dialog field the listener dismisses.
 * The initial checked states come from the layout, because this code sets none.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;

public class VibratePatternDialogFragment extends DialogFragment {
	/**
	 * Each parameter is stored under a fixed key; triggerNr becomes "activity_nr".
	 */
	public static VibratePatternDialogFragment newInstance(int num, int schemeKey, int triggerNr,
			Boolean isUpdate, int activityKey) {

		VibratePatternDialogFragment f = new VibratePatternDialogFragment();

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
		Bundle bundle = this.getArguments();
		schemeKey = bundle.getInt("scheme_key");
		activityNr = bundle.getInt("activity_nr");
		int activityKey = getArguments().getInt("activity_key");
		Boolean isUpdate = getArguments().getBoolean("is_update");
		View layout = this.getActivity().getLayoutInflater()
				.inflate(R.layout.activity_vibrate_pattern, null);
		layout.setBackgroundColor(getResources().getColor(R.color.blue_logo));
		// This default builder survives only on API 14 or lower; the level checks below replace
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		final RadioButton radio_btn0 = (RadioButton) layout.findViewById(R.id.radio0);
		final RadioButton radio_btn1 = (RadioButton) layout.findViewById(R.id.radio1);
		final RadioButton radio_btn2 = (RadioButton) layout.findViewById(R.id.radio2);

		final RadioButton radio_btn21 = (RadioButton) layout.findViewById(R.id.radio21);
		final RadioButton radio_btn22 = (RadioButton) layout.findViewById(R.id.radio22);
		final RadioButton radio_btn23 = (RadioButton) layout.findViewById(R.id.radio23);

		// The last two groups use RadioButton-prefixed ids, unlike the first two. The order in
		// which the buttons are passed to the listener decides which group becomes which digit.
		final RadioButton radio_btn31 = (RadioButton) layout.findViewById(R.id.RadioButton31);
		final RadioButton radio_btn32 = (RadioButton) layout.findViewById(R.id.RadioButton32);
		final RadioButton radio_btn33 = (RadioButton) layout.findViewById(R.id.RadioButton33);

		final RadioButton radio_btn41 = (RadioButton) layout.findViewById(R.id.RadioButton41);
		final RadioButton radio_btn42 = (RadioButton) layout.findViewById(R.id.RadioButton42);
		final RadioButton radio_btn43 = (RadioButton) layout.findViewById(R.id.RadioButton43);

		if (android.os.Build.VERSION.SDK_INT > 14) {
			builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		}
		if (android.os.Build.VERSION.SDK_INT > 20) {
			builder = new AlertDialog.Builder(this.getActivity(),
					R.style.Aauuto_NormalDialog_Activity);
		}
		builder.setView(layout);
		// activityNr must be a valid index into activityOrderNames, or creation throws.
		builder.setTitle(Aauuto.activityOrderNames[activityNr]);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new VibratePatternConfirmListener(
				this, radio_btn0, radio_btn1, radio_btn2, radio_btn21, radio_btn22, radio_btn23,
				radio_btn31, radio_btn32, radio_btn33, radio_btn41, radio_btn42, radio_btn43,
				isUpdate, activityKey));
		// The cancel listener does nothing itself; AlertDialog's own dismissal after a button
		// click closes the dialog.
		builder.setNegativeButton(android.R.string.cancel, new VibratePatternCancelListener(
				this));
		dialog = builder.create();
		return dialog;
	}
}
