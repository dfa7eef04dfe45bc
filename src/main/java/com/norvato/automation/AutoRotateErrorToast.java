/*
 * Runnable that shows a long toast at the bottom of the screen, made of the sp_auto_rotate label
 * and the parameter_missing text, using AauutoRun's context.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class AutoRotateErrorToast implements Runnable {
	final AauutoRun activity;
	AutoRotateErrorToast(AauutoRun aauutorun) {
		activity = aauutorun;
	}
	
	@Override
	public void run() {	        					
		Toast toast = Toast.makeText(activity.context, activity.getString(R.string.sp_auto_rotate) + ": " + activity.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();					
	}
}
