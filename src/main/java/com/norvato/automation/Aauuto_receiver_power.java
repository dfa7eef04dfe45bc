/*
 * Sends a type 3 event with id and name POWER to Aauuto_event_handler whenever the charger is
 * connected or disconnected.
 */
package com.norvato.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Aauuto_receiver_power extends BroadcastReceiver {
	
    private void sendPowerEvent(Context context, String id, String name, int type, String para) {
        Log.i("Aauuto","Power Receiver: "+id+" "+name+" "+type+" "+para);

        // The four extras use the same keys as every other receiver here, so the handler reads all
        // event sources alike.
        Intent mPowerConnected = new Intent(context, Aauuto_event_handler.class);
        // Required to start an activity from a broadcast receiver's context.
        mPowerConnected.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mPowerConnected.putExtra("AAUUTO_EVENT_TYPE", type);
        mPowerConnected.putExtra("AAUUTO_EVENT_ID", id);
        mPowerConnected.putExtra("AAUUTO_EVENT_PARA", para);
        mPowerConnected.putExtra("AAUUTO_EVENT_NAME", name);
        context.startActivity(mPowerConnected);    	
    }

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(final Context context, final Intent intent) {

		if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
			// Disconnect sends parameter 0, connect sends 1; other actions are ignored.
			sendPowerEvent(context,"POWER","POWER",3, String.valueOf(0));
		}
		else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
			sendPowerEvent(context,"POWER","POWER",3, String.valueOf(1));
		}
	}
}
