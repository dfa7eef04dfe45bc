/*
 * Closes the brightness dialog from its cancel button through the dialog held by the fragment,
 * which must already be set when a click arrives.
 */
package com.norvato.automation;

import android.content.DialogInterface;

/** Listener for the dialog close button */
class BrightnessCancelListener implements DialogInterface.OnClickListener
{
	final BrightnessDialogFragment dialog;

	BrightnessCancelListener(final BrightnessDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Closes through the fragment's dialog field; the passed interface is ignored.
		this.dialog.dialog.dismiss();
	}
}
