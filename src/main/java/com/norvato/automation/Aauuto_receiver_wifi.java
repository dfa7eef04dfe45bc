/*
 * Reacts to network state broadcasts for Wi-Fi only: on CONNECTED it stores the BSSID under
 * wifi_last_bssid and sends a type 0 event with parameter 1, and on DISCONNECTED it sends a type 0
 * event with parameter 0 for the stored BSSID and then removes it. The stored value pairs the two
 * broadcasts, so a disconnect with no recorded connect before it sends nothing.
 */
package com.norvato.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

/*
 * This is the WIFI state change receiver
 * Whenever the Wifi connects or disconnects, an event with the BSSID of the network is sent
 */
public class Aauuto_receiver_wifi extends BroadcastReceiver {

	private void sendWifiEvent(Context context, String id, String name, int type, String para) {
		Log.i("Aauuto","Wifi Receiver: "+id+" "+name+" "+type+" "+para);

		Intent mWifi = new Intent(context, Aauuto_event_handler.class);
		mWifi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mWifi.putExtra("AAUUTO_EVENT_TYPE", type);
		mWifi.putExtra("AAUUTO_EVENT_ID", id);
		mWifi.putExtra("AAUUTO_EVENT_PARA", para);
		mWifi.putExtra("AAUUTO_EVENT_NAME", name);
		
		context.startActivity(mWifi); 	
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// Null when the broadcast carries no network info; the check below then skips everything.
		final DetailedState detailedState = info != null ? info.getDetailedState() : null;

		if(info!=null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				// Intermediate states such as connecting or obtaining an address send no event.
				if( detailedState == DetailedState.CONNECTED) {
					// the BSSID is used as ID
					String dId = intent.getStringExtra(WifiManager.EXTRA_BSSID);
					String dName = info.getExtraInfo();
					// A connect without a BSSID extra is neither stored nor reported.
					if (dId != null) {
						// kept for the disconnect broadcast, which carries no BSSID
						PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wifi_last_bssid", dId).commit();
						sendWifiEvent(context,dId,dName,0, String.valueOf(1));			
					}
				}
				else if( detailedState == DetailedState.DISCONNECTED) {
					// the BSSID of the network left is used as ID, sent once per connection
					String dId = PreferenceManager.getDefaultSharedPreferences(context).getString("wifi_last_bssid", null);
					String dName = info.getExtraInfo();
					if (dId != null) {
						// Removing the value before sending means a second DISCONNECTED broadcast
						// finds null and sends nothing.
						PreferenceManager.getDefaultSharedPreferences(context).edit().remove("wifi_last_bssid").commit();
						sendWifiEvent(context,dId,dName,0, String.valueOf(0));			
					}			
				}
			}
		}

	}
}
