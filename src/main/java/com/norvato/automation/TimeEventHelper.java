/*
 * Works on the provider's variable and time-event tables. loadVariables reads the user variable
 * ids and values, and replaceVariables substitutes those into a text. replacePlaceholders fills in
 * the system variables from the clock, the device id and the last saved NFC UID. scheduleNextAlarm
 * reads time-event parameters as HHmm numbers and keeps one alarm pending for the next of them;
 * refresh just runs it again.
 */
package com.norvato.automation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Resolves the system variables (%_TIM_%, %_DAT_%, %_DAT_XL_%, %_AID_%, %_UID_%) and the user
 * variables in a text, and schedules the alarm for the next enabled time event.
 */
class TimeEventHelper {
	private final Context context;

	TimeEventHelper(Context context) {
		this.context = context;
	}

	/**
	 * The user variables as they are now: one String[] {variable_id, variable_para} per row.
	 */
	List loadVariables() {
		// Rows of variable_type 0 are left out by the selection, and a null cursor yields an empty
		// list.
		List vars = new ArrayList();
		Cursor c = context.getContentResolver().query(Aauuto_DBProvider.variablesTableUri,
				new String[]{"variable_id", "variable_para"}, "variable_type<>0", null, null);
		if (c != null) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				vars.add(new String[]{c.getString(0), c.getString(1)});
			}
			c.close();
		}
		return vars;
	}

	/**
	 * Replaces each variable id of the list with its value; a variable without value is left.
	 */
	String replaceVariables(String data, ArrayList vars) {
		// Replacements run in list order over text that is already partly replaced, so a value
		// containing another variable's id is replaced again by a later entry.
		if (vars == null) return data;
		for (Object o : vars) {
			String[] v = (String[]) o;
			if (v[0] != null && v[1] != null) data = data.replace(v[0], v[1]);
		}
		return data;
	}

	/**
	 * Replaces the system variables with their current values.
	 */
	String replacePlaceholders(String data) {
		// Every placeholder uses this one instant, so a time and a date in the same text agree.
		long now = System.currentTimeMillis();
		if (data.contains("%_TIM_%"))
			data = data.replace("%_TIM_%", DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_TIME));
		if (data.contains("%_DAT_XL_%"))
			data = data.replace("%_DAT_XL_%", DateUtils.formatDateTime(context, now,
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
		if (data.contains("%_DAT_%"))
			data = data.replace("%_DAT_%", DateUtils.formatDateTime(context, now,
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE));
		if (data.contains("%_AID_%")) {
			String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			data = data.replace("%_AID_%", aid == null ? "" : aid);
		}
		// %_UID_% becomes empty text when no UID has been saved under Aauuto_LAST_NFC_UID.
		if (data.contains("%_UID_%"))
			data = data.replace("%_UID_%", PreferenceManager.getDefaultSharedPreferences(context)
					.getString("Aauuto_LAST_NFC_UID", ""));
		return data;
	}

	/**
	 * A scheme switched on or off changes which time events are enabled.
	 */
	void refresh() {
		scheduleNextAlarm();
	}

	/**
	 * Sets one alarm to Aauuto_receiver_time, with extra TIME (HHmm), at the first enabled time
	 * event after the current minute, or tomorrow at the earliest one; without time events the
	 * alarm is cancelled.
	 */
	void scheduleNextAlarm() {
		Uri uri = Aauuto_DBProvider.timeEventUri.buildUpon().appendQueryParameter("EVENT_TYPE", "7").build();
		Cursor c = context.getContentResolver().query(uri, new String[]{"a.event_para"}, null, null, null);
		Calendar cal = Calendar.getInstance();
		// Times compare as HHmm integers: 9:05 gives 905 and 21:30 gives 2130, so numeric order
		// matches time order within one day.
		int current = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
		int next = -1, first = -1;
		if (c != null) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				int t;
				try {
					// A null or non-numeric parameter is skipped instead of stopping the whole
					// scan.
					t = Integer.parseInt(c.getString(0));
				} catch (Exception e) {
					continue;
				}
				if (first < 0 || t < first) first = t;
				// Only times strictly after the current minute qualify as next, so an event at
				// this very minute is not scheduled again for today.
				if (t > current && (next < 0 || t < next)) next = t;
			}
			c.close();
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, Aauuto_receiver_time.class);
		// Cancel and set build the PendingIntent from the same component, request code 0 and
		// flags, and extras don't count when matching, so both calls address the same alarm.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		if (first < 0) {
			am.cancel(PendingIntent.getBroadcast(context, 0, intent, flags));
			return;
		}
		// Example: with events 700 and 1200 at 22:15 nothing qualifies as next, so the alarm is
		// set for tomorrow at 07:00.
		if (next < 0) {
			next = first;
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		cal.set(Calendar.HOUR_OF_DAY, next / 100);
		cal.set(Calendar.MINUTE, next % 100);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Zero-padded to four digits, so 700 becomes "0700"; FLAG_UPDATE_CURRENT puts this new
		// extra on the existing PendingIntent.
		intent.putExtra("TIME", String.format(java.util.Locale.US, "%04d", next));
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
		// Without exact-alarm permission on API 31 and later, an inexact alarm is used and may
		// fire after the set minute; older releases get the most exact call they support.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms())
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		else
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}
}
