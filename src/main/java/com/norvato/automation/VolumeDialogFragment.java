/*
 * Builds the volume dialog around one seek bar and routes its OK and cancel buttons to
 * VolumeConfirmListener and VolumeCancelListener. The scheme key and activity number are kept in
 * fields those listeners read. The created dialog is kept in the field they dismiss.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;

public class VolumeDialogFragment extends DialogFragment {


	/**
	 * triggerNr is stored under "activity_nr" and read back as activityNr.
	 */
	public static VolumeDialogFragment newInstance(int num,int schemeKey,int triggerNr,Boolean isUpdate,int activityKey) {
		VolumeDialogFragment f = new VolumeDialogFragment();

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
		View layout = this.getActivity().getLayoutInflater().inflate(R.layout.activity_volume_dialog, null);
		layout.setBackgroundColor(getResources().getColor(R.color.blue_logo));
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		// API 15 to 20 get Holo light, and from 21 the second check overwrites that with the app
		// dialog style.
		if (android.os.Build.VERSION.SDK_INT > 14) {
			builder = new AlertDialog.Builder(this.getActivity(),AlertDialog.THEME_HOLO_LIGHT);
		}
		if (android.os.Build.VERSION.SDK_INT > 20) {
			builder = new AlertDialog.Builder(this.getActivity(),R.style.Aauuto_NormalDialog_Activity);
		}
		builder.setView(layout);
		final SeekBar seekControl = (SeekBar) layout.findViewById(R.id.sb_volume);
		// With a range of 0 to 100 and a starting point of 50, an untouched bar saves "50".
		seekControl.setMax(100);	
		int volume_val = Integer.parseInt("50");
		seekControl.setProgress(volume_val);
		// activityNr must be a valid index into activityOrderNames, or creation throws.
		builder.setTitle(Aauuto.activityOrderNames[activityNr]);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, new VolumeConfirmListener(this,isUpdate,activityKey,seekControl));
		builder.setNegativeButton(android.R.string.cancel,new VolumeCancelListener(this));
		dialog = builder.create();
		return dialog;
	}
}
