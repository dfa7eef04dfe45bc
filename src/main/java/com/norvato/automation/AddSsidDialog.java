/*
 * Builds the add-SSID form as an AlertDialog hosted in a support DialogFragment. newInstance packs
 * the scheme key, activity number, update flag and activity key into arguments, and onCreateDialog
 * reads them back, inflates the form and wires the listeners. The listeners reach back into this
 * fragment's package-visible fields (inputs, spinner, dialog) to read values and to enable or
 * disable the OK button. OK saves through AddSsidOkListener, and cancel dismisses through
 * AddSsidCancelListener.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class AddSsidDialog extends android.support.v4.app.DialogFragment
{

	/**
	 * Assigned only at the end of onCreateDialog, so any listener that fires earlier sees null
	 * here.
	 */
	AlertDialog dialog;
	EditText passwordInput;
	EditText ssidInput;

	int schemeKey;
	int activityNr;
	Spinner securitySpinner;
	private CheckBox showPassword;

	public static AddSsidDialog newInstance(int title, int scheme_key,
			int activityNr, Boolean isUpdate, int activityKey)
	{
		AddSsidDialog frag = new AddSsidDialog();
		Bundle args = new Bundle();
		args.putInt("page_number", title);
		args.putInt("scheme_key", scheme_key);
		args.putInt("activity_nr", activityNr);
		args.putBoolean("is_update", isUpdate);
		args.putInt("activity_key", activityKey);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		schemeKey = getArguments().getInt("scheme_key");
		activityNr = getArguments().getInt("activity_nr");
		int activityKey = getArguments().getInt("activity_key");
		Boolean isUpdate = getArguments().getBoolean("is_update");

		View layout = getActivity().getLayoutInflater()
				.inflate(R.layout.activity_add_ssid, null);
		layout.setBackgroundColor(getResources()
				.getColor(R.color.blue_logo));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The builder is replaced, not reconfigured. Above API 14 it uses the Holo light theme,
		// and above API 20 the app's own dialog style wins because the second assignment
		// overwrites the first.
		if (Build.VERSION.SDK_INT > 14)
		{
			builder = new AlertDialog.Builder(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT);
		}
		if (Build.VERSION.SDK_INT > 20)
		{
			builder = new AlertDialog.Builder(getActivity(),
					R.style.Aauuto_NormalDialog_Activity);
		}
		builder.setView(layout);
		builder.setTitle(R.string.add_ssid);
		builder.setCancelable(true);
		showPassword = (CheckBox) layout.findViewById(R.id.checkBox_showPW);
		ssidInput = (EditText) layout.findViewById(R.id.editText_ssid);
		passwordInput = (EditText) layout.findViewById(R.id.editText_password);

		securitySpinner = (Spinner) layout.findViewById(R.id.spinner_sec);
		ArrayAdapter<CharSequence> secAdapter = ArrayAdapter
				.createFromResource(getActivity(), R.array.sec_array,
						android.R.layout.simple_spinner_item);
		secAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
		securitySpinner.setAdapter(secAdapter);
		// Position 0 is the first sec_array entry, which SecuritySpinnerListener treats as the
		// no-password case by disabling and clearing the password field.
		securitySpinner.setSelection(0);
		// Each field gets its own watcher instance, but both apply the same rule on every edit to
		// decide whether OK is enabled.
		ssidInput.addTextChangedListener(new PasswordTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		final CheckBox box = (CheckBox) layout
				.findViewById(R.id.checkBox_showPW);
		securitySpinner
				.setOnItemSelectedListener(new SecuritySpinnerListener(this));
		showPassword.setOnClickListener(new ShowPasswordListener(this, box));

		// The initial input type follows the checkbox's inflated state, and ShowPasswordListener
		// repeats the same switch on each click.
		if (box.isChecked())
		{
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else
		{
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		builder.setPositiveButton(android.R.string.ok, new AddSsidOkListener(
				this, isUpdate, activityKey));
		builder.setNegativeButton(android.R.string.cancel,
				new AddSsidCancelListener(this));
		// Created after the watchers were attached, which is why the watchers null-check this
		// field before touching the OK button.
		dialog = builder.create();

		return dialog;
	}
}
