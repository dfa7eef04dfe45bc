/*
 * Runnable that starts another app for AauutoRun: a target beginning with #Intent is parsed as an
 * intent URI, and any other target is taken as a package name whose launch intent is used. When
 * starting fails, an error toast is posted to the main looper.
 */
package com.norvato.automation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URISyntaxException;

class AppLauncher implements Runnable {
	final AauutoRun activity;
	final String target;

	AppLauncher(AauutoRun aauutorun, String target) {
		activity = aauutorun;
		this.target = target;
	}

	@Override
	public void run() {
		if (target.startsWith("#Intent")) {
			Intent intent = null;
			try {
				intent = Intent.parseUri(target, 0);
				// setFlags replaces whatever flags the URI set with NEW_TASK alone.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

			try {
				activity.context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();

				// run this on the UI thread
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new LaunchErrorToast(this));
			}
		} else {
			try {
				Intent i = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(target);
				// For a package with no launch intent, i is null and this call throws, which leads
				// to the toast naming the target.
				Log.v(AauutoRun.logTag,i.toString());
				activity.context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();

				// run this on the UI thread
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new LaunchErrorDetailToast(this));
			}
		}
	}
}
