/*
 * Handles taps in the navigation drawer list of Aauuto. The drawer closes first, then row 0 opens
 * the event log, row 1 opens the variables screen and row 2 either starts the purchase check or
 * shows a toast. Any other row only closes the drawer.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final Aauuto owner;
	MenuItemClickListener(Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		// The drawer closes before the switch, so it also closes for rows that have no action.
		owner.drawerLayout.closeDrawer(owner.drawerContainer);

		switch (position)
		{
			case 0:
				Intent startEventLog = new Intent(owner.context, Aauuto_Show_EventLog.class);
				owner.startActivity(startEventLog);
				owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 1:
				Intent startVars = new Intent(owner.context, Aauuto_Show_Variables.class);
				owner.startActivity(startVars);
				owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case 2:
				// The purchase check runs only while UI_helper is 0; any other stored value shows
				// the already_pro_thanks toast.
				if (owner.prefs.getInt("UI_helper", 0) == 0)
				{
					owner.checkProPurchase();
				} else
				{
					Toast.makeText(owner.context, R.string.already_pro_thanks, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;

		}
	}
}
