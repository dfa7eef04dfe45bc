package com.norvato.automation;

import android.content.DialogInterface;

class PostCancelNoOpListener implements DialogInterface.OnClickListener
{
	final HttpPostParamDialog dialog;

	PostCancelNoOpListener(final HttpPostParamDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Left empty; AlertDialog dismisses itself after a negative button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
