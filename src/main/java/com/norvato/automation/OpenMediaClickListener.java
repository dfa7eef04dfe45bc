/*
 * Search-icon handler in OpenMediaDialog. It maps the spinner choice to a MIME wildcard and
 * launches the system content picker from the host activity.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

/** Opens a content picker for the media type selected in the spinner */
class OpenMediaClickListener implements View.OnClickListener
{
	final OpenMediaDialog dialog;
	final Spinner spinner;

	OpenMediaClickListener(final OpenMediaDialog dialog,
			Spinner spinner)
	{
		this.dialog = dialog;
		this.spinner = spinner;
	}

	@Override
	public void onClick(View view)
	{
		String mime = "audio";
		switch (spinner.getSelectedItemPosition())
		{
		case 0:
			mime = "audio";
			break;
		case 1:
			mime = "video";
			break;
		case 2:
			mime = "image";
			break;
		default:
			mime = "audio";
			break;
		}
		mime += "/*";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(mime);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The picker result goes to the host activity's onActivityResult with request code 15, not
		// to this fragment.
		dialog.getActivity().startActivityForResult(
				intent, 15);
	}
}
