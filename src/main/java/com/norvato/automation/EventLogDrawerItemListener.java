/*
 * Navigates from the event log screen's drawer: the drawer is closed first, then position 0 opens
 * Aauuto and position 2 opens Aauuto_Show_Variables, each with a fade.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EventLogDrawerItemListener implements AdapterView.OnItemClickListener {
    final Aauuto_Show_EventLog eventLog;

    EventLogDrawerItemListener(Aauuto_Show_EventLog eventLog) {
        this.eventLog = eventLog;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        eventLog.drawerLayout.closeDrawer(eventLog.drawerContainer);

        // Any other position, including 1, only closes the drawer. Calling
        // overridePendingTransition right after startActivity is what applies the fade to this
        // switch.
        switch (position) {
            case 0:
                eventLog.startActivity(new Intent(eventLog.context, Aauuto.class));
                eventLog.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                eventLog.startActivity(new Intent(eventLog.context, Aauuto_Show_Variables.class));
                eventLog.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
