/*
 * Dialog button handler that saves Aauuto_first_start as false, commits at once and closes the
 * owner's disclaimer dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class FirstStartDismissListener implements DialogInterface.OnClickListener
{
	final Aauuto owner;
	FirstStartDismissListener(final Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		owner.prefsEditor.putBoolean("Aauuto_first_start", false);
		owner.prefsEditor.commit();
		owner.disclaimerDialog.dismiss();
	}
}
