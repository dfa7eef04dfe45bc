/*
 * Dialog button handler that pushes the next rating prompt 20 fired activities past the current
 * count, then closes the ask-user dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class RemindLaterClickListener implements DialogInterface.OnClickListener
{
	final Aauuto owner;
	RemindLaterClickListener(final Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// For example, a config_fired_activities_count of "35" stores ask_count 55; a config value
		// that is not numeric makes Integer.valueOf throw before anything is saved.
		owner.prefsEditor.putInt("ask_count", (Integer.valueOf(Aauuto.dataManager.getConfigValue("config_fired_activities_count")) + 20));
		owner.prefsEditor.commit();
		owner.askUserDialog.dismiss();
	}
}
