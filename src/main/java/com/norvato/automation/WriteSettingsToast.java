/*
 * Runnable that shows the writeSettingsformarshmallow string from AauutoRun's resources as a long
 * toast centered on the screen, using the activity's context.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class WriteSettingsToast implements Runnable {
	final AauutoRun activity;
	WriteSettingsToast(AauutoRun aauutorun) {
		activity = aauutorun;
	}
	
	@Override
	public void run() {
		Toast toast = Toast.makeText(activity.context, activity.getString(R.string.writeSettingsformarshmallow), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();     					

		Toast.makeText(activity.context,activity.getString(R.string.writeSettingsformarshmallow), Toast.LENGTH_LONG).show();    													
	}
}
