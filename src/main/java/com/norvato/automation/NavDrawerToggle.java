package com.norvato.automation;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/**
 * Drawer toggle that keeps Aauuto's canEdit flag in step with the drawer: editing is turned off
 * while the drawer is dragged and turned back on only once it settles closed. Each change then
 * rebuilds the options menu.
 */
class NavDrawerToggle extends ActionBarDrawerToggle
{
		final Aauuto owner;
		NavDrawerToggle(Aauuto owner, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes)
		{
			super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
			this.owner = owner;
		}
		@Override
		public void onDrawerStateChanged(final int newState)
		{
			// The base call is kept so the standard toggle handling still runs before canEdit is
			// updated.
			super.onDrawerStateChanged(newState);
			switch (newState)
			{
				case DrawerLayout.STATE_DRAGGING:
					owner.canEdit = false;
					owner.invalidateOptionsMenu();
					break;
				case DrawerLayout.STATE_IDLE:
					// At rest, editing is allowed only if the drawer ended closed; STATE_SETTLING
					// is not handled and leaves canEdit as it was.
					owner.canEdit = !owner.drawerLayout.isDrawerOpen(owner.drawerContainer);
					owner.invalidateOptionsMenu();
					break;
			}
		}
}
