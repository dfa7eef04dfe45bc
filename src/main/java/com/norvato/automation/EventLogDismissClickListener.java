/*
 * Closes the event log screen's dialog without deleting anything, the counterpart of
 * EventLogConfirmClickListener.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class EventLogDismissClickListener implements DialogInterface.OnClickListener {
    final Aauuto_Show_EventLog eventLog;

    EventLogDismissClickListener(Aauuto_Show_EventLog eventLog) {
        this.eventLog = eventLog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        eventLog.dialog.dismiss();
    }

}
