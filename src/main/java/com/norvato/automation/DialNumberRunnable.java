/*
 * Opens the dialer with a number filled in via ACTION_DIAL, and only logs a failure to start it.
 */
package com.norvato.automation;

import android.content.Intent;
import android.net.Uri;

class DialNumberRunnable implements Runnable {
final AauutoRun aauutoRun;
final String number;

	DialNumberRunnable(AauutoRun aauutoRun, String number) {
		this.aauutoRun = aauutoRun;
		this.number = number;
	}

	@Override
	public void run() {
		try {
		  // Uri.encode escapes characters such as '#' so they stay part of the number in the tel:
		  // URI.
		  String uri = "tel:" + Uri.encode(number);
		  Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse(uri));
		 
		  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      aauutoRun.context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
