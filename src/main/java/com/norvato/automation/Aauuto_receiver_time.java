/*
 * Handles the time alarm broadcast: schedules the next alarm through TimeEventHelper, then sends a
 * type 7 event with id TIME, name Time and the broadcast's TIME extra as parameter to
 * Aauuto_event_handler.
 */
package com.norvato.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Aauuto_receiver_time extends BroadcastReceiver {
	private TimeEventHelper timeEventHelper;

	private void sendTimeEvent(Context context, String id, String name, int type, String para) {
		Log.i("Aauuto","TIME Receiver: "+id+" "+name+" "+type+" "+para);

		Intent mTime = new Intent(context, Aauuto_event_handler.class);
		mTime.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mTime.putExtra("AAUUTO_EVENT_TYPE", type);
		mTime.putExtra("AAUUTO_EVENT_ID", id);
		mTime.putExtra("AAUUTO_EVENT_PARA", para);
		mTime.putExtra("AAUUTO_EVENT_NAME", name);
		context.startActivity(mTime); 	
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(final Context context, final Intent intent) {	

		// The TIME extra becomes the event parameter unchanged; a missing key gives null.
		String time = intent.getExtras().getString("TIME");
		String dId = "TIME";
		String dName = "Time";
		int eventType = 7;

		timeEventHelper= new TimeEventHelper(context);
		// Scheduling comes first, so the chain of alarms goes on even if starting the handler
		// throws.
		timeEventHelper.scheduleNextAlarm();
		sendTimeEvent(context, dId, dName, eventType, time);

	}
}
