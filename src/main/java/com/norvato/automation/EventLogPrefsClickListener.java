/*
 * Opens Aauuto_Prefs from the event log screen when the attached view is clicked, using the screen
 * itself as the Intent's context.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;

class EventLogPrefsClickListener implements View.OnClickListener {
    final Aauuto_Show_EventLog eventLog;

    EventLogPrefsClickListener(Aauuto_Show_EventLog eventLog) {
        this.eventLog = eventLog;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(eventLog, Aauuto_Prefs.class);
        eventLog.startActivity(i);
    }

}
