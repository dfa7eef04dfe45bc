/*
 * Cancel-button handler for the SSID dialog; on click it dismisses the AlertDialog held by the
 * owning AddSsidDialog fragment.
 */
package com.norvato.automation;

import android.content.DialogInterface;

/** Listener for the dialog close button */
class AddSsidCancelListener implements DialogInterface.OnClickListener
{
	final AddSsidDialog dialog;

	AddSsidCancelListener(final AddSsidDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.dialog.dialog.dismiss();
	}
}
