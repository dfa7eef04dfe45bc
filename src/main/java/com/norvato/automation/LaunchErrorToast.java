/*
 * Shows a long toast of the error_launch_app text without the target, posted when starting a
 * parsed intent URI fails.
 */
package com.norvato.automation;

import android.widget.Toast;

class LaunchErrorToast implements Runnable {
	final AppLauncher launcher;
	LaunchErrorToast(AppLauncher applauncher) {
		launcher = applauncher;
	}
	
	@Override
	public void run() {
		Toast.makeText(launcher.activity.context, launcher.activity.getString(R.string.error_launch_app), Toast.LENGTH_LONG).show();				
	}
}
