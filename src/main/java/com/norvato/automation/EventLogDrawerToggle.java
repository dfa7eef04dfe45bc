/*
 * Keeps the event log's delete menu item in step with the navigation drawer. The item is hidden
 * while the drawer is dragged, and once the drawer comes to rest it is shown only if the drawer is
 * closed.
 */
package com.norvato.automation;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

class EventLogDrawerToggle extends ActionBarDrawerToggle {
    final Aauuto_Show_EventLog eventLog;

    EventLogDrawerToggle(Aauuto_Show_EventLog eventLog, Activity activity, DrawerLayout dl, int openDescRes, int closeDescRes) {
        super(activity, dl, openDescRes, closeDescRes);
        this.eventLog = eventLog;
    }

    @Override
    public void onDrawerStateChanged(int drawerState) {
        // super runs first so the toggle's own drawer handling is kept.
        super.onDrawerStateChanged(drawerState);
        switch (drawerState) {
            case DrawerLayout.STATE_IDLE:
                eventLog.deleteMenuVisible = !eventLog.drawerLayout.isDrawerOpen(eventLog.drawerContainer);
                // invalidateOptionsMenu makes the activity rebuild its menu so the new
                // deleteMenuVisible value can take effect; the settling state changes nothing.
                eventLog.invalidateOptionsMenu();
                break;
            case DrawerLayout.STATE_DRAGGING:
                eventLog.deleteMenuVisible = false;
                eventLog.invalidateOptionsMenu();
                break;
        }
    }

}
