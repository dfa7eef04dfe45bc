/*
 * Builds the HTTP POST parameter form as an AlertDialog in a support DialogFragment. It has a URL
 * field prefilled from the input argument, a body field and a show-response checkbox. newInstance
 * stores the arguments, and onCreateDialog copies them into package-visible fields that
 * HttpPostOkListener reads when OK is tapped. Both buttons get no-op listeners at build time, and
 * onStart replaces the OK button's click handler so that the dialog stays open on invalid input.
 */
package com.norvato.automation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

@SuppressLint("InflateParams")
public class HttpPostParamDialog extends android.support.v4.app.DialogFragment
{
	private View layout;
	private AlertDialog dialog;
	private int type;
	int schemeKey;
	int activityNr;
	int activityKey;
	EditText urlInput;
	EditText bodyInput;
	CheckBox checkBox;
	boolean isUpdate;

	public static HttpPostParamDialog newInstance(int title, int description,
			String input, int type, int scheme_key, int activityNr,
			Boolean isUpdate, int activityKey)
	{
		HttpPostParamDialog frag = new HttpPostParamDialog();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("title", title);
		args.putInt("description", description);
		args.putString("input", input);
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
		type = getArguments().getInt("type");
		String input = getArguments().getString("input");
		schemeKey = getArguments().getInt("scheme_key");
		activityNr = getArguments().getInt("activity_nr");
		activityKey = getArguments().getInt("activity_key");
		isUpdate = getArguments().getBoolean("is_update");

		Log.e("TAG", "type:" + String.valueOf(type));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Above API 14 the builder takes the Holo light theme, and above API 20 the app's dialog
		// style overwrites it.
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

		layout = getActivity().getLayoutInflater()
				.inflate(R.layout.activity_httppost_parameter, null);
		layout.setBackgroundColor(getResources()
				.getColor(R.color.blue_logo));

		urlInput = (EditText) layout.findViewById(R.id.editText1);
		// The body field keeps its layout-defined input type; only the URL field is set to plain
		// text below.
		bodyInput = (EditText) layout.findViewById(R.id.editText2);
		checkBox = (CheckBox) layout.findViewById(R.id.checkBox1);

		// When newInstance received a null input, setText shows an empty URL field.
		urlInput.setText(input);
		builder.setView(layout);
		
		builder.setTitle(getString(R.string.sp_httpPost));
		urlInput.setInputType(InputType.TYPE_CLASS_TEXT);
		urlInput.setHint(R.string.txt_input_e_g_http_www_url_co_ok);
		// The positive button must exist for onStart to find it, so a listener is supplied here
		// even though its click handling is replaced.
		builder.setPositiveButton(android.R.string.ok, new HttpPostOkNoOpListener(
				this));
		builder.setNegativeButton(android.R.string.cancel,
				new HttpPostCancelNoOpListener(this));

		dialog = builder.create();
		return dialog;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Replace the positive button handler so the dialog stays open on invalid input
		AlertDialog dialog = (AlertDialog) getDialog();
		// The dialog exists once onCreateDialog has run, and super.onStart has just shown it, so
		// getButton can return the OK button here.
		if (dialog != null)
		{
			Button positiveButton = dialog
					.getButton(AlertDialog.BUTTON_POSITIVE);
			// A View listener replaces AlertDialog's own button handler, which would otherwise
			// dismiss right after calling HttpPostOkNoOpListener.
			positiveButton.setOnClickListener(new HttpPostOkListener(this));
		}
	}
}
