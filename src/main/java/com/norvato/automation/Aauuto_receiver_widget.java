/*
 * Runs a scheme when a home screen widget is tapped: the widget id from the broadcast is looked up
 * in the widget table of Aauuto_DBProvider, and the stored scheme key is sent to AauutoRun in mode
 * 10 as a one-element SCHEME_KEY_LIST. A widget id with no row shows a centered error toast
 * instead.
 */
package com.norvato.automation;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

/*
 * Used only for:
 * - Widgets
 */
public class Aauuto_receiver_widget extends BroadcastReceiver {

	private ArrayList schemeKeys;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// check the app widget id extra
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// A missing id extra becomes INVALID_APPWIDGET_ID and is still queried like any other
			// id.
			int wId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			Cursor dbC;
			dbC = context.getContentResolver().query(
					Aauuto_DBProvider.widgetTableUri,
					new String[] {
							"widget_scheme_key"
					},"widget_id=?", new String[] {String.valueOf(wId)}, null);		
			if ((dbC!=null) && (dbC.getCount()>0)) {
				dbC.moveToFirst();
				// Only the first matching row is used if several share the widget id.
				int schemeKeyFromDb = dbC.getInt(dbC.getColumnIndexOrThrow("widget_scheme_key"));
				dbC.close();


				schemeKeys = new ArrayList(); 
				// For stored key 42 the list sent is ["42"], the same String form the shortcut
				// receiver passes on.
				schemeKeys.add(String.valueOf(schemeKeyFromDb));	

				// now relay to AauutoRun
				Intent aauutoRun = new Intent(context, AauutoRun.class);
				aauutoRun.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				aauutoRun.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				aauutoRun.putExtra("AAUUTORUN_MODE", 10);
				// pass on the ArrayList with the keys
				aauutoRun.putExtra("SCHEME_KEY_LIST", schemeKeys);
				context.startActivity(aauutoRun);

			}
			else {
				Toast toast = Toast.makeText(context, context.getString(R.string.aauuto_widget_error_tag_not_in_database), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();       
				if (dbC != null) {
					dbC.close();
				}
			}

		} else {
			Log.e("Aauuto widget receiver","ERROR: extras is null");
		}		 	
	}
}
