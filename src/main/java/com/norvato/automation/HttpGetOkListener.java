/*
 * Positive-button handler for the HTTP GET dialog, attached in HttpGetParamDialog.onStart so that
 * invalid input keeps the dialog open. It validates the URL, prefixes a show-response flag digit,
 * inserts or updates the activity row, and then finishes the host activity.
 */
package com.norvato.automation;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/** Listener for the dialog confirm button */
class HttpGetOkListener implements View.OnClickListener
{
	final HttpGetParamDialog dialog;

	HttpGetOkListener(final HttpGetParamDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		String url = dialog.urlInput.getText().toString();
		String number = "0";
		if (showResponseChecked())
		{
			number = "1";
		}
		Uri uri = Uri.parse(url);
		// Input without a scheme, such as "example.com", parses with no host and is rejected with
		// a toast, leaving the dialog open.
		if (uri.getHost() == null || uri.getAuthority() == null)
		{
			Toast.makeText(
					dialog.getActivity(),
					dialog.getString(R.string.please_add_a_valid_url),
					Toast.LENGTH_LONG).show();
			return;
		}
		url = number + uri;
		if (url.length() > 1)
		{
			if (dialog.isUpdate)
			{
				Aauuto.dataManager.updateActivity((long) dialog.activityKey,
						dialog.activityNr, url,
						null, null, -1, -1, -1);
			} else
			{
				Aauuto.dataManager.insertActivity(dialog.schemeKey,
						dialog.activityNr, url, "para2", "para3",
						1,
						Aauuto.dataManager.countRowsByKey("activity_table", 3,
								dialog.schemeKey), 1);
			}
			dialog.dismiss();
			dialog.getActivity().finish();
		} else
		{
			Toast.makeText(this.dialog.getActivity(), R.string.no_input,
					Toast.LENGTH_SHORT).show();
		}

	}

	private boolean showResponseChecked()
	{
		return dialog.checkBox.isChecked();
	}
}
