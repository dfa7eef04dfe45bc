/*
 * Shows a long Toast pairing the alarm label with a missing-parameter message, using the context
 * held by the given SetAlarmRunnable's AauutoRun.
 */
package com.norvato.automation;

import android.widget.Toast;

class AlarmErrorToast implements Runnable {
final  SetAlarmRunnable alarmRunnable;

  AlarmErrorToast(SetAlarmRunnable r) {
    alarmRunnable = r;
  }

  public void run() {
    Toast.makeText(alarmRunnable.aauutoRun.context, alarmRunnable.aauutoRun.getString(R.string.sp_alarm) + ": " + alarmRunnable.aauutoRun.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG).show();
  }
}
