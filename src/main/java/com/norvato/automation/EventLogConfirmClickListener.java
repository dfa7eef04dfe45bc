/*
 * Confirm button of the event log's delete dialog: it calls deleteAllEventLogs on the shared
 * Aauuto.dataManager, then closes the dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class EventLogConfirmClickListener implements DialogInterface.OnClickListener {
    final Aauuto_Show_EventLog eventLog;

    EventLogConfirmClickListener(Aauuto_Show_EventLog eventLog) {
        this.eventLog = eventLog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Aauuto.dataManager.deleteAllEventLogs();
        eventLog.dialog.dismiss();
    }

}
