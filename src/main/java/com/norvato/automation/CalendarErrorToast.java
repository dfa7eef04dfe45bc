/*
 * Runnable that shows a short toast of the sp_Calendar label followed by ": ERROR" in AauutoRun's
 * context.
 */
package com.norvato.automation;

import android.widget.Toast;

class CalendarErrorToast implements Runnable {
	final AauutoRun activity;
	CalendarErrorToast(AauutoRun aauutorun) {
		activity = aauutorun;
	}
		
	@Override
	public void run() {
		Toast.makeText(activity.context, activity.getString(R.string.sp_Calendar)+": ERROR", Toast.LENGTH_SHORT).show();					
	}
}
