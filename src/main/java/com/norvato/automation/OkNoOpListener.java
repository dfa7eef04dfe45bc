package com.norvato.automation;

import android.content.DialogInterface;

class OkNoOpListener implements DialogInterface.OnClickListener
{
	final HttpGetParamDialog dialog;

	OkNoOpListener(final HttpGetParamDialog dialog)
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
