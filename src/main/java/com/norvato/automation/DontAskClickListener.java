/*
 * Dialog button handler that saves Aauuto_askuser as false, commits at once and closes the owner's
 * ask-user dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class DontAskClickListener implements DialogInterface.OnClickListener
{
	final Aauuto owner;
	DontAskClickListener(final Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.prefsEditor.putBoolean("Aauuto_askuser", false);
		owner.prefsEditor.commit();
		owner.askUserDialog.dismiss();
	}
}
