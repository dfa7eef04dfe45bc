/*
 * On boot completion, schedules the next time alarm through TimeEventHelper and then sends a type
 * 5 event with id "BOOT COMPLETED", name BOOT and parameter "1" to Aauuto_event_handler.
 */
package com.norvato.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Aauuto_receiver_boot extends BroadcastReceiver {

	/**
	 * Rebuilt on every boot broadcast, so it carries nothing from one call to the next.
	 */
	private TimeEventHelper starter;

	private void sendBootEvent(Context context, String id, String name, int type, String para) {
		Log.i("Aauuto","Boot Receiver: "+id+" "+name+" "+type+" "+para);

		Intent mBoot = new Intent(context, Aauuto_event_handler.class);
		mBoot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mBoot.putExtra("AAUUTO_EVENT_TYPE", type);
		mBoot.putExtra("AAUUTO_EVENT_ID", id);
		mBoot.putExtra("AAUUTO_EVENT_PARA", para);
		mBoot.putExtra("AAUUTO_EVENT_NAME", name);
		context.startActivity(mBoot);   
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			starter = new TimeEventHelper(context);
			// Scheduling comes before the event is sent, so it has already happened even if
			// starting the handler activity throws.
			starter.scheduleNextAlarm();
			sendBootEvent(context,"BOOT COMPLETED","BOOT",5, String.valueOf(1));	

		}
	}
}
