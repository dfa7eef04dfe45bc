/*
 * Shows the given message as a long toast centered on the screen; prefixing an empty string turns
 * a null message into the text "null".
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class ShowMessageToast implements Runnable {
	final AauutoRun activity;
	final String message;
	
	ShowMessageToast(AauutoRun aauutorun, String message) {
		activity = aauutorun;
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(activity.context, ""+message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();  								       								
	}
}
