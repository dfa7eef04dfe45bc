/*
 * Click handler that opens the Aauuto_Prefs settings activity from the owner activity.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
	final Aauuto owner;
	SettingsClickListener(final Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final View view)
	{
		Intent launchPrefs = new Intent(owner, Aauuto_Prefs.class);
		owner.startActivity(launchPrefs);
	}
}
