/*
 * Turns the system low-battery and battery-okay broadcasts into one event for
 * Aauuto_event_handler, always with id and name BATTERY and type 4, the two cases told apart only
 * by the parameter string.
 */
package com.norvato.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Aauuto_receiver_battery extends BroadcastReceiver {

	private void sendBatteryEvent(Context context, String id, String name, int type, String para) {
		Log.i("Aauuto","Battery Receiver: "+id+" "+name+" "+type+" "+para);

		Intent mBats = new Intent(context, Aauuto_event_handler.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		mBats.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mBats.putExtra("AAUUTO_EVENT_TYPE", type);
		mBats.putExtra("AAUUTO_EVENT_ID", id);
		mBats.putExtra("AAUUTO_EVENT_PARA", para);
		mBats.putExtra("AAUUTO_EVENT_NAME", name);
		context.startActivity(mBats);	
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
			// Low battery sends parameter "0"; battery okay below sends "1"; other actions send
			// nothing.
			sendBatteryEvent(context,"BATTERY","BATTERY",4, String.valueOf(0));
		}
		else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
			sendBatteryEvent(context,"BATTERY","BATTERY",4, String.valueOf(1));			
		}
	}
}
