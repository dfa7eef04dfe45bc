/*
 * Maps the car-mode and desk-mode enter and exit broadcasts of UiModeManager to a type 6 event for
 * Aauuto_event_handler, always with id and name DOCKMODE and the change encoded in the parameter.
 */
package com.norvato.automation;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Aauuto_receiver_dock extends BroadcastReceiver {
	
    private void sendDockEvent(Context context, String id, String name, int type, String para) {
        Log.i("Aauuto","Dock Receiver: "+id+" "+name+" "+type+" "+para);

        Intent mDock = new Intent(context, Aauuto_event_handler.class);
        // Needed because a receiver's context has no activity task of its own to start the handler
        // in.
        mDock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mDock.putExtra("AAUUTO_EVENT_TYPE", type);
        mDock.putExtra("AAUUTO_EVENT_ID", id);
        mDock.putExtra("AAUUTO_EVENT_PARA", para);
        mDock.putExtra("AAUUTO_EVENT_NAME", name);
        context.startActivity(mDock);    	
    }

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(final Context context, final Intent intent) {

		// Parameter values: enter car mode 0, exit car mode 1, enter desk mode 2, exit desk mode
		// 3; any other action sends nothing.
		if (UiModeManager.ACTION_ENTER_CAR_MODE.equals(intent.getAction())) {
			sendDockEvent(context,"DOCKMODE","DOCKMODE",6, String.valueOf(0));
		}
		else if (UiModeManager.ACTION_EXIT_CAR_MODE.equals(intent.getAction())) {
			sendDockEvent(context,"DOCKMODE","DOCKMODE",6, String.valueOf(1));
		}
		else if (UiModeManager.ACTION_ENTER_DESK_MODE.equals(intent.getAction())) {
			sendDockEvent(context,"DOCKMODE","DOCKMODE",6, String.valueOf(2));
		}
		else if (UiModeManager.ACTION_EXIT_DESK_MODE.equals(intent.getAction())) {
			sendDockEvent(context,"DOCKMODE","DOCKMODE",6, String.valueOf(3));
		}
	}
}
