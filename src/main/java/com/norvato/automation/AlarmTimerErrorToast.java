/*
 * Runnable that shows a long toast made of the sp_alarmtimer label and the parameter_missing text,
 * reaching AauutoRun through the SetTimerAlarmRunnable that created it.
 */
package com.norvato.automation;

import android.widget.Toast;

class AlarmTimerErrorToast implements Runnable {
	final SetTimerAlarmRunnable owner;

	AlarmTimerErrorToast(SetTimerAlarmRunnable settimeralarmrunnable) {
		owner = settimeralarmrunnable;
	}

	@Override
	public void run() {
		Toast.makeText(owner.aauutoRun.context, owner.aauutoRun.getString(R.string.sp_alarmtimer) + ": " + owner.aauutoRun.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG).show();
	}
}
