/*
 * Parses an HH:MM string and asks the system alarm clock app to create an alarm at that time. If
 * the string cannot be used, it posts AlarmErrorToast to the main thread instead. The
 * no_alarm_show preference, which defaults to true, decides whether the alarm app's UI is skipped.
 */
package com.norvato.automation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;

class SetAlarmRunnable implements Runnable {
final AauutoRun aauutoRun;
final String time;

	SetAlarmRunnable(AauutoRun aauutoRun, String time) {
		this.aauutoRun = aauutoRun;
		this.time = time;
	}

	@Override
	public void run() {
	    int hour = -1; int minutes = -1;
		try {
			// The parts are read at fixed positions: "07:30" gives 7 and 30. In "7:30" the first
			// part is "7:", which fails to parse, so hour stays -1 and the error toast is shown.
			hour = Integer.valueOf(time.toString().substring(0, 2));
			minutes = Integer.valueOf(time.toString().substring(3));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			// Too short for the HH:MM format
			e.printStackTrace();
		}
    	if((hour >=0 && hour <=23) && (minutes >=0 && minutes <=59)){
	  
		Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
		intent.putExtra(AlarmClock.EXTRA_MINUTES, minutes);
		Boolean no_alarm = aauutoRun.prefs.getBoolean("no_alarm_show", true);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && no_alarm) {
		intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
		} 
		intent.putExtra(AlarmClock.EXTRA_MESSAGE, "Alarm Aauuto");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		  try {
		aauutoRun.context.startActivity(intent);
		  } catch (Exception e){
		 e.printStackTrace();   
		  }
		  } else {
		    	// Posted to the main looper so the Toast is shown from the UI thread, whichever
		    	// thread runs this.
		    	new Handler(Looper.getMainLooper())
	        .post(new AlarmErrorToast(this));
		    }
	}

}
