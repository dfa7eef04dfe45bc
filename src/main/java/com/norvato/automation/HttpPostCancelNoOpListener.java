/*
 * Serves as the negative button listener for HttpPostParamDialog; the dialog it holds is never
 * read, and its click does no work.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class HttpPostCancelNoOpListener implements DialogInterface.OnClickListener
{
	final HttpPostParamDialog dialog;

	HttpPostCancelNoOpListener(final HttpPostParamDialog dialog)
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
