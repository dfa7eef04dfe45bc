/*
 * Positive-button handler for the HTTP POST dialog, attached in HttpPostParamDialog.onStart. It
 * builds one stored string from the show-response flag, the length-prefixed URL and the body. A
 * URL without a host is rejected. Otherwise it inserts or updates the activity row and closes the
 * dialog and the host activity.
 */
package com.norvato.automation;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

/** Listener for the dialog confirm button */
class HttpPostOkListener implements View.OnClickListener
{
	final HttpPostParamDialog dialog;

	HttpPostOkListener(final HttpPostParamDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		String number = "0";
		if (showResponseChecked())
		{
			number = "1";
		}

		String enteredUrl = dialog.urlInput.getText().toString().trim();
		String postParas = dialog.bodyInput.getText().toString().trim();

		// Flag, 4-digit URL length, URL, then the POST body
		String url = number + String.format(Locale.US, "%04d", enteredUrl.length())
				+ enteredUrl + postParas;
		// Only the URL is parsed and validated; the body is stored as typed after trimming.
		Uri uri = Uri.parse(enteredUrl);
		if (uri.getHost() == null || uri.getAuthority() == null)
		{
			Toast.makeText(
					dialog.getActivity(),
					dialog.getString(R.string.please_add_a_valid_url),
					Toast.LENGTH_LONG).show();
			return;
		}
		if ((enteredUrl.length()) > 0)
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
