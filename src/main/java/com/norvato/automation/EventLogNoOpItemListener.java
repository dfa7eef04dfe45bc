/*
 * Item click listener for the event log screen whose onItemClick does nothing, so taps on the list
 * it is attached to have no effect.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;

class EventLogNoOpItemListener implements AdapterView.OnItemClickListener {
    final Aauuto_Show_EventLog eventLog;

    EventLogNoOpItemListener(Aauuto_Show_EventLog eventLog) {
        this.eventLog = eventLog;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int i, long l) {
    }

}
