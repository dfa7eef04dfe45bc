/*
 * Shows a media-type spinner and a search icon in an AlertDialog hosted by a support
 * DialogFragment. Tapping the icon hands the spinner to OpenMediaClickListener, which starts the
 * picker from the host activity. Cancel is the only button, and it dismisses through
 * CloseMediaDialogListener.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

public class OpenMediaDialog extends android.support.v4.app.DialogFragment
{
	AlertDialog dialog;
	private int activityNr;

	public static OpenMediaDialog newInstance(int title, int scheme_key, int activityNr)
	{
		OpenMediaDialog frag = new OpenMediaDialog();
		Bundle args = new Bundle();
		args.putInt("page_number", title);
		args.putInt("scheme_key", scheme_key);
		args.putInt("activity_nr", activityNr);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// activity_nr indexes Aauuto.activityOrderNames for the title, so it must lie within that
		// array's bounds.
		activityNr = getArguments().getInt("activity_nr");
		View layout = getActivity().getLayoutInflater()
				.inflate(R.layout.activity_open_media_dialog, null);
		layout.setBackgroundColor(getResources()
				.getColor(R.color.blue_logo));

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
		builder.setView(layout);

		Spinner spinner = (Spinner) layout.findViewById(R.id.spinner1);
		ImageView searchButton = (ImageView) layout.findViewById(R.id.search_button1);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.mime_type_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// The listener reads the spinner's selection when the icon is tapped, not when it is
		// wired, so later spinner changes are honoured.
		searchButton.setOnClickListener(new OpenMediaClickListener(this, spinner));
		spinner.setSelection(0);
		builder.setTitle(Aauuto.activityOrderNames[activityNr]);
		builder.setCancelable(true);
		builder.setNegativeButton(android.R.string.cancel,
				new CloseMediaDialogListener(this));
		dialog = builder.create();

		return dialog;
	}
}
