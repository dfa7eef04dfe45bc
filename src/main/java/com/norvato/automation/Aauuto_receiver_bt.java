/*
 * Tracks Bluetooth ACL links: each connect or disconnect updates a space-delimited list of device
 * addresses kept under bt_device_helper in the default shared preferences, and every broadcast
 * received here is passed to Aauuto_event_handler as a type 1 event with the device address as id,
 * the device name as name and the link state as parameter.
 */
package com.norvato.automation;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Aauuto_receiver_bt extends BroadcastReceiver {

	private SharedPreferences prefs;

	private void sendBtEvent(Context context, String id, String name, int type, String para) {
		Log.i("Aauuto","BT Receiver: "+id+" "+name+" "+type+" "+para);

		Intent mBt = new Intent(context, Aauuto_event_handler.class);
		mBt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mBt.putExtra("AAUUTO_EVENT_TYPE", type);
		mBt.putExtra("AAUUTO_EVENT_ID", id);
		mBt.putExtra("AAUUTO_EVENT_PARA", para);
		mBt.putExtra("AAUUTO_EVENT_NAME", name);
		context.startActivity(mBt);	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String dId = "NoInfo_BT";
		String dName = "NoInfo_BT";
		// Stays -1000 when the action is neither connect nor disconnect; the event is still sent
		// with that value.
		int status = -1000;

		String action = intent.getAction();

		// the addresses of the connected devices are kept in the prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		String currentConnectedBTDevices;
		// With nothing stored yet the list starts as the text NO DEVICE, and new addresses are
		// appended after it.
		currentConnectedBTDevices = prefs.getString("bt_device_helper", "NO DEVICE");

		BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

		if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

			status = 1;

			if(btDevice!=null) {
				if (!currentConnectedBTDevices.contains(btDevice.getAddress())) {
					// Each address is wrapped in spaces, so for address X the list "NO DEVICE"
					// becomes "NO DEVICE X ", and the disconnect branch removes exactly " X "
					// again.
					String newDevices = currentConnectedBTDevices+" "+btDevice.getAddress()+" ";
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("bt_device_helper", newDevices);
					editor.commit();
				}
				
			}

		}
		else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			status = 0;

			if(btDevice!=null) {	

				String devices = currentConnectedBTDevices.replaceAll(" "+btDevice.getAddress()+" ", "");
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("bt_device_helper", devices);
				editor.commit();


			}
			
		}

		
		if(btDevice!=null) {
			// Without a device extra, id and name both stay NoInfo_BT.
			dId = btDevice.getAddress(); 
			dName = btDevice.getName();
		}

		sendBtEvent(context,dId,dName,1, String.valueOf(status));	

	}
}
