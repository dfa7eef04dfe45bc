/*
 * Shows a long toast of the error_launch_app text with the AppLauncher's target in parentheses,
 * posted when a package name could not be launched.
 */
package com.norvato.automation;

import android.widget.Toast;

class LaunchErrorDetailToast implements Runnable {
	final AppLauncher launcher;
	LaunchErrorDetailToast(AppLauncher applauncher) {
		launcher = applauncher;
	}
		
	@Override
	public void run() {
		Toast.makeText(launcher.activity.context, launcher.activity.getString(R.string.error_launch_app)+" ("+launcher.target+")", Toast.LENGTH_LONG).show();				
	}
}
