/*
 * Closes the brightness dialog when its button is clicked, using the dialog held by the fragment.
 * Its steps are the same as those of BrightnessCancelListener.
 */
package com.norvato.automation;

import android.content.DialogInterface;

/** Listener for the dialog close button */
class BrightnessDismissListener implements DialogInterface.OnClickListener
{
	final BrightnessDialogFragment dialog;

	BrightnessDismissListener(final BrightnessDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the fragment's stored dialog field, not the DialogInterface passed in.
		this.dialog.dialog.dismiss();
	}
}
