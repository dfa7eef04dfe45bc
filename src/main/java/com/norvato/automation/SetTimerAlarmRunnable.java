/*
 * Turns a minute count into an alarm set for now plus that many minutes, and sends it to the
 * system alarm clock app through ACTION_SET_ALARM. Counts outside 1 to 1440, and text that is not
 * a number, post AlarmTimerErrorToast to the main thread instead. The no_alarm_show preference,
 * which defaults to true, adds EXTRA_SKIP_UI on Honeycomb and later.
 */
package com.norvato.automation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import java.util.Calendar;

class SetTimerAlarmRunnable implements Runnable {
final AauutoRun aauutoRun;
final String minutes;

	SetTimerAlarmRunnable(AauutoRun aauutoRun, String minutes) {
		this.aauutoRun = aauutoRun;
		this.minutes = minutes;
	}

	@Override
	public void run() {
	 	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aauutoRun.context);

			long minutesToAlarm = -1;
			try {
					minutesToAlarm = Long.parseLong(minutes.toString());
			} catch (NumberFormatException e) {
				System.out.println("Could not parse "+e);
			}
			  // A count of 1440 gives the current clock time again, because only the hour and
			  // minute are sent.
			  if (minutesToAlarm >0 && minutesToAlarm <= 24*60) {
				  long millisTime = minutesToAlarm * 60 * 1000;
			      long millis = Calendar.getInstance().getTimeInMillis();

			      millis += millisTime;
			      Calendar calendar = Calendar.getInstance();
			      calendar.setTimeInMillis(millis);
			      // Only the hour and minute of the future time are kept. For example, 90 minutes
			      // from 22:45 adds 5,400,000 ms and gives 00:15, and the date is dropped.
			      int hours = calendar.get(Calendar.HOUR_OF_DAY);
			      int minutes = calendar.get(Calendar.MINUTE);
			      Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
			      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			      intent.putExtra(AlarmClock.EXTRA_HOUR, hours);
			      intent.putExtra(AlarmClock.EXTRA_MINUTES, minutes);
			      Boolean no_alarm = prefs.getBoolean("no_alarm_show", true);
			      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && no_alarm) {
			      intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
			      }
			      intent.putExtra(AlarmClock.EXTRA_MESSAGE, "Alarm Aauuto");
			      try {
			    aauutoRun.context.startActivity(intent);
			      } catch (Exception e) {
			     e.printStackTrace();   
			      }
			  } else {
			    	// Posted to the main looper so the Toast is built on the UI thread.
			    	new Handler(Looper.getMainLooper())
			          .post(new AlarmTimerErrorToast(this));
			    }
    }
   }
