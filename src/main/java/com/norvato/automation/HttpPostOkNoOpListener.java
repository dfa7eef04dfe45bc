/*
 * Fills the positive button slot of HttpPostParamDialog when the dialog is first built; the stored
 * dialog is never read.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class HttpPostOkNoOpListener implements DialogInterface.OnClickListener
{
	final HttpPostParamDialog dialog;

	HttpPostOkNoOpListener(final HttpPostParamDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Left empty; HttpPostParamDialog.onStart() rebinds the positive button to HttpPostOkListener.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
