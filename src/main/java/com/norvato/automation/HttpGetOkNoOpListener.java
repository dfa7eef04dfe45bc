/*
 * Fills the positive button slot of HttpGetParamDialog when the dialog is built; the stored dialog
 * is never read.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class HttpGetOkNoOpListener implements DialogInterface.OnClickListener
{
	final HttpGetParamDialog dialog;

	HttpGetOkNoOpListener(final HttpGetParamDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Left empty; HttpGetParamDialog.onStart() rebinds the positive button to HttpGetOkListener.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
