/*
 * Receives an event as intent extras and looks up, through the content provider, every stored
 * event with that type, id and parameter. It checks each match's conditions against the current
 * device state, then launches AauutoRun with the keys of the schemes whose events passed.
 * handleEvent drives the run: findEvents returns event and scheme key pairs, and checkConditions
 * loads an event's rows with findConditions and needs each one to hold in evaluateCondition. The
 * static eventLogger is opened on create, start and resume and closed on destroy, and records
 * fired schemes, failed conditions and unmatched events according to the isLog and isDetailLog
 * preferences. The activity shows nothing and calls finish on every path through handleEvent.
 */
package com.norvato.automation;

import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Aauuto_event_handler extends android.support.v4.app.FragmentActivity {

	private Context context;
	/**
	 * Holds maps with the Integer entries EVENT_KEY and EVENT_SCHEME_KEY as built by findEvents,
	 * or null when nothing matched.
	 */
	private List matchedEvents;
	private String event_id, event_para, variable_para;
	static String packageName;
	private int event_type, variable_type;
	/**
	 * Scheme keys stored as strings in the order they first fired; the contains check in
	 * handleEvent keeps each key at most once.
	 */
	private ArrayList firedSchemes;
	private String logTag = "Aauuto Event Handler";
	/**
	 * Static, so it is shared by every instance of this activity; onStart and onResume create it
	 * again if the field is null.
	 */
	static DbAdapter eventLogger;
	boolean active = true;
	static Boolean debugFlag = false;
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageName = getPackageName();
		context = getBaseContext();
		eventLogger = new DbAdapter(this);
		eventLogger.open();
		// A replay from recent apps would fire the old event again, so the activity only closes.
		if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)){
			// If activity was launched from recent apps history just close it.
			Log.v(logTag, "Flag start from history");
			finish();
		} else {
			handleEvent(getIntent());
		}
	}

	@Override
	protected void onResume() {
        super.onResume();
		// The adapter is opened on every resume as well as in onCreate and onStart, and is created
		// first if the static field was cleared.
		if(eventLogger == null){
			eventLogger = new DbAdapter(this);
		}
    	eventLogger.open();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(eventLogger == null){
			eventLogger = new DbAdapter(this);
		}
		eventLogger.open();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(eventLogger != null) {
			eventLogger.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from an activity started here ends this one.
		switch(requestCode) {
			default:
				finish();
		}
	}

	@Override
	public void onNewIntent(Intent received_intent) {
		setIntent(received_intent);
		final Intent intent = getIntent();
		if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0){
			Log.v("flag", "start from history");
			finish();
		} else {
			handleEvent(intent);
		}
	}

	public void handleEvent(Intent received_intent) {
		// Observers of the event query URI are notified before any check, even when the intent is
		// then rejected.
		context.getContentResolver().notifyChange(Aauuto_DBProvider.eventQueryUri, null);
		if(received_intent.getExtras() == null) {
			finish();
			return;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		matchedEvents = new ArrayList();
		firedSchemes = new ArrayList();
		// -1000 marks a missing type: an intent without AAUUTO_EVENT_TYPE ends the activity before
		// any query runs.
		event_type = received_intent.getIntExtra("AAUUTO_EVENT_TYPE", -1000);
		event_id = received_intent.getStringExtra("AAUUTO_EVENT_ID");
		event_para = received_intent.getStringExtra("AAUUTO_EVENT_PARA");

		if(event_type == -1000){ // no event type given
			finish();
			return;
		}

		matchedEvents = findEvents(event_type, event_id, event_para);

		if(matchedEvents != null && matchedEvents.size() > 0){
			for (int i = 0; i < matchedEvents.size(); i++){
				int event_key = (Integer) ((Map) matchedEvents.get(i)).get("EVENT_KEY");
				int scheme_key = (Integer) ((Map) matchedEvents.get(i)).get("EVENT_SCHEME_KEY");
				// Conditions are checked for every matched event, even when its scheme already
				// fired, so condition failures of later events are still logged.
				boolean event_status = checkConditions(event_key, scheme_key, event_type, event_id, event_para);
				if(event_status){
					// add true scheme to array of schemes that have to be fired
					if(!firedSchemes.contains(String.valueOf(scheme_key))){
						// Prevent multi fire
						firedSchemes.add(String.valueOf(scheme_key));
						Log.i(logTag, "Fire activities for scheme: " + scheme_key);
						// Only the first passing event of each scheme is logged; isLog defaults to
						// on, and -1 with empty strings fill the condition fields that do not
						// apply.
						if(prefs.getBoolean("isLog", true)) {
							eventLogger.insertEventLog(event_key, event_type, event_id, event_para, scheme_key, -1, -1, "", "", -1);
						}
					}
				}
			}
			// Called even when no event passed, in which case AauutoRun receives an empty key
			// list.
			launchSchemes(firedSchemes);
			finish();
		} else {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// isDetailLog defaults to off; the entry uses -1 for the event and scheme keys because
			// no stored event matched.
			if(prefs.getBoolean("isDetailLog", false)) {
				eventLogger.insertEventLog(-1, event_type, event_id, event_para, -1, -1, -1, "", "", -1);
			}
			finish();
		}
	}

	/**
	 * Passes type, id and parameter to the provider as URI query parameters and copies each row's
	 * _id and event_scheme_key into a map. It returns null both for a null cursor and for zero
	 * rows, never an empty list, so callers must test for null.
	 */
	public List findEvents(int event_type, String event_id, String event_para){
		List events = new ArrayList();

		// get Events by type and parameter
		Uri.Builder eventQueryUri = Aauuto_DBProvider.eventQueryUri.buildUpon();
		eventQueryUri.appendQueryParameter("EVENT_TYPE", String.valueOf(event_type));
		eventQueryUri.appendQueryParameter("EVENT_ID", event_id);
		eventQueryUri.appendQueryParameter("EVENT_PARA", event_para);
		Uri eventQuery = eventQueryUri.build();

		String[] from = new String[] {"event_scheme_key", "a._id"};
		CursorLoader cursorLoader = new CursorLoader(getBaseContext(), eventQuery, from, null, null, null);
		// Calling loadInBackground directly runs the query synchronously on the calling thread.
		Cursor loaded_Cursor = cursorLoader.loadInBackground();

		if(loaded_Cursor != null){
			int count = loaded_Cursor.getCount();
			if(count  == 0) {
				loaded_Cursor.close();
			} else {
				for(int i=0;i<count;i++) {
					loaded_Cursor.moveToPosition(i);
					Map event = new HashMap();
					event.put("EVENT_KEY", loaded_Cursor.getInt(loaded_Cursor.getColumnIndexOrThrow("_id")));
					event.put("EVENT_SCHEME_KEY", loaded_Cursor.getInt(loaded_Cursor.getColumnIndexOrThrow("event_scheme_key")));
					events.add(event);
				}
				loaded_Cursor.close();
				return events;
			}
		}
		return null;
	}


	/**
	 * An event passes when it has no conditions or when every condition holds, and evaluation
	 * stops at the first false one. With three conditions where the second fails, the third is
	 * never evaluated, logcat shows #1 and the log entry stores the 1-based position 2.
	 */
	private boolean checkConditions(int event_key, int scheme_key, int event_type, String event_id, String event_para){
		List conditions = findConditions(event_key);
		int condition_nr;
		String condition_id, condition_para;

		if(conditions == null || conditions.size() <= 0){
			Log.i(logTag, "Event: " + event_key + " TRUE (No Conditions)");
			return true;
		}

		// for all conditions
		for (int i = 0; i < conditions.size(); i++){
			int con_key = (Integer) ((Map) conditions.get(i)).get("CONDITION_KEY");
			condition_nr = (Integer) ((Map) conditions.get(i)).get("CONDITION_NR");
			condition_id = (String) ((Map) conditions.get(i)).get("CONDITION_ID");
			condition_para = (String) ((Map) conditions.get(i)).get("CONDITION_PARA");
			Boolean conditionFulfilled = evaluateCondition(condition_nr, condition_id, condition_para);
			if(!conditionFulfilled){
				Log.i(logTag, "Event: " + event_key + " Condition (#" + i + ") FALSE");
				if(prefs.getBoolean("isLog", true)) {
					eventLogger.insertEventLog(event_key, event_type, event_id, event_para, scheme_key, con_key, condition_nr, condition_id, condition_para, i+1);
				}
				return false;
			}
		}
		Log.i(logTag, "Event: " + event_key + " All Conditions TRUE");
		return true;
	}


	/**
	 * Dispatches on condition_nr as labeled by the case comments, and parameters are parsed by
	 * fixed character positions, so each stored format must match its branch.
	 */
	private Boolean evaluateCondition(int condition_nr, String condition_id, String condition_para){
		Intent batteryStatus;
		BluetoothAdapter btAdapter;
		String btDevice;
		switch (condition_nr){
		case (0):
			//CONDITION_WEEKDAY
        	Calendar cal = Calendar.getInstance(Locale.getDefault());
        	int current_weekday = cal.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, while the parameter is a
			// seven-flag string starting with Monday. Sunday therefore reads index 6 and every
			// other day reads its value minus 2; for "1111100" a Saturday reads index 5 and gives
			// false.
			switch(current_weekday){
			case 1: return condition_para.substring(6).equals("1");
			case 2: return condition_para.substring(0, 1).equals("1");
			case 3: return condition_para.substring(1, 2).equals("1");
			case 4: return condition_para.substring(2, 3).equals("1");
			case 5: return condition_para.substring(3, 4).equals("1");
			case 6: return condition_para.substring(4, 5).equals("1");
			case 7: return condition_para.substring(5, 6).equals("1");
			}
			break;
		
		case (1):
			//CONDITION_BATTERY
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryIntent = context.registerReceiver(null, ifilter);
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Level over scale as a percentage, so 45 of 100 gives 45.0. The parameter is "<" or
			// ">" followed by an integer, so "<20" holds strictly below 20 percent, and any other
			// first character falls through to true.
			float batteryPct = (float) level / (float) scale * 100.0f;
			if(condition_para.substring(0, 1).equals("<")){
				if(batteryPct < Integer.valueOf((condition_para.substring(1)))){
					return true;
				} else {
					return false;
				}
			} else if (condition_para.substring(0, 1).equals(">")){
				if(batteryPct > Integer.valueOf((condition_para.substring(1)))){
					return true;
				} else {
					return false;
				}
			}
			break;
			
		case (2):
			//CONDITION_WIFI
			WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Branch order matters. With "1", a disabled radio fails, while an exact BSSID match
			// or the Aauuto_ANY_dummy id with any non-null BSSID passes, and anything else fails.
			// "0" gives the opposite result in every case, and a missing WifiManager or any other
			// parameter counts as fulfilled.
			if (w == null){
				return true;
			} else if("1".equals(condition_para) && !w.isWifiEnabled()){
				return false;
			} else if("1".equals(condition_para) && condition_id.equals(w.getConnectionInfo().getBSSID())){
				return true;
			} else if("1".equals(condition_para) && condition_id.equals("Aauuto_ANY_dummy") && (w.getConnectionInfo().getBSSID() != null)){
				return true;
			} else if("1".equals(condition_para) && !condition_id.equals(w.getConnectionInfo().getBSSID())){
				return false;
			} else if("0".equals(condition_para) && !w.isWifiEnabled()){
				return true;
			} else if("0".equals(condition_para) && condition_id.equals("Aauuto_ANY_dummy") && (w.getConnectionInfo().getBSSID() != null)){
				return false;
			} else if("0".equals(condition_para) && condition_id.equals(w.getConnectionInfo().getBSSID())){
				return false;
			} else if("0".equals(condition_para) && !condition_id.equals(w.getConnectionInfo().getBSSID())){
				return true;
			}
			break;
			
		case (3):
			//CONDITION_BLUETOOTH
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Bluetooth state is read from the bt_device_helper preference string and matched by
			// substring containment with the condition id. The default "NO DEVICE" has 9
			// characters, so the length > 12 test for Aauuto_ANY_dummy fails on it.
			btDevice = prefs.getString("bt_device_helper", "NO DEVICE");
			btAdapter = BluetoothAdapter.getDefaultAdapter();
			// As with Wi-Fi, "1" and "0" give opposite results, and a device without a Bluetooth
			// adapter or an unknown parameter counts as fulfilled.
			if (btAdapter == null){
				return true;
			} else if("1".equals(condition_para) && !btAdapter.isEnabled()){
				return false;
			} else if("1".equals(condition_para) && btDevice.contains(condition_id)){
				return true;
			} else if("1".equals(condition_para) && condition_id.equals("Aauuto_ANY_dummy") && (btDevice.length() > 12)){
				return true;
			} else if("1".equals(condition_para) && !btDevice.contains(condition_id)){
				return false;
			} else if("0".equals(condition_para) && !btAdapter.isEnabled()){
				return true;
			} else if("0".equals(condition_para) && btDevice.contains(condition_id)){
				return false;
			} else if("0".equals(condition_para) && condition_id.equals("Aauuto_ANY_dummy") && (btDevice.length() > 12)){
				return false;
			} else if("0".equals(condition_para) && !btDevice.contains(condition_id)){
				return true;
			}
			break;
		
		case (4):
			//CONDITION_POWER
			batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		    // A full battery counts as charging, so "discharged" is false on a fully charged,
		    // plugged-in device. Parameters 2 to 4 also require charging before they compare the
		    // plug type.
		    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		    switch(Integer.valueOf(condition_para)){
		    case (0):
		    	//Discharged - true when powered by battery
		    	return !isCharging;
		    case (1):
		    	//Charging - true when charging
		    	return isCharging;
		    case (2):
		    	//AC - true when AC power
		    	int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		    	return isCharging ? chargePlug == BatteryManager.BATTERY_PLUGGED_AC : false;
		    case (3):
		    	//Usb - true when USB power
		    	int chargePlug2 = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		    	return isCharging ? chargePlug2 == BatteryManager.BATTERY_PLUGGED_USB : false;
		    case (4):
		    	// The wireless plug constant is only checked from API 17, so older devices always
		    	// get false for this parameter.
		    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
			    	//Wireless - true when wireless power
			    	int chargePlug3 = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	    			boolean v = chargePlug3 == BatteryManager.BATTERY_PLUGGED_WIRELESS;
			    	return isCharging ? v : false;
		    	} else {
		    		return false;
		    	}
		    }
			break;
			
		case (5):
			//CONDITION_MODE
			UiModeManager mManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
			int type = mManager.getCurrentModeType();
			// Parameters 0 and 1 test car or desk together and 2 to 5 test one type each; higher
			// values fall through to the final true.
			switch(Integer.valueOf(condition_para)){
		    case (0):
		    	//true when in car or desk mode
		    	return type == Configuration.UI_MODE_TYPE_CAR || type == Configuration.UI_MODE_TYPE_DESK;
		    case (1):
		    	//true when neither in car nor in desk mode
		    	return !(type == Configuration.UI_MODE_TYPE_CAR || type == Configuration.UI_MODE_TYPE_DESK);
		    case (2):
		    	//Car - true when driving
		    	return type == Configuration.UI_MODE_TYPE_CAR;
		    case (3):
		    	//No Car - true when not driving
		    	return type != Configuration.UI_MODE_TYPE_CAR;
		    case (4):
		    	//Desk - true when docked
		    	return type == Configuration.UI_MODE_TYPE_DESK;
		    case (5):
		    	//No Desk - true when not docked
		    	return type != Configuration.UI_MODE_TYPE_DESK;
		    }
			break;
			
		case (6):
			//CONDITION_TIME
        	Calendar time = Calendar.getInstance(Locale.getDefault());
        	// The current time becomes an HHMM integer, so 14:05 is 1405. Start is the first four
        	// digits of the parameter and end is the rest, both inclusive.
        	int current_time = (time.get(Calendar.HOUR_OF_DAY) * 100) + (time.get(Calendar.MINUTE));
        	int start = Integer.valueOf(condition_para.substring(0, 4));
        	int end = Integer.valueOf(condition_para.substring(4));
        	// When start is after end, the range wraps past midnight. For "22000600", 23:30 (2330)
        	// and 01:30 (130) pass and 12:00 does not; every path returns, so no break is needed.
        	if(start <= end){
        		if(start <= current_time && current_time <= end){
        			return true;
        		} else {
        			return false;
        		}
        	} else {
        		if((start <= current_time && current_time <= 2359) || (current_time >= 0 && current_time <= end)){
        			return true;
        		} else {
        			return false;
        		}
        	}

		case (7):
			//CONDITION_VARIABLE
			Uri.Builder variableQueryUri = Aauuto_DBProvider.variablesByIdUri.buildUpon();
			variableQueryUri.appendQueryParameter("VARIABLE_ID", condition_id);
			Uri variableQuery = variableQueryUri.build();

			String[] variableFrom = new String[] {"_id", "variable_para", "variable_id", "variable_type"};
			CursorLoader variableCursorLoader = new CursorLoader(context, variableQuery, variableFrom, null, null, null);
			Cursor variableCursor = variableCursorLoader.loadInBackground();
			// A missing variable makes the condition false, unlike most other unmatched cases,
			// which count as fulfilled.
			if(variableCursor == null){
				return false;
			}
			int count = variableCursor.getCount();
			if(count == 0) {
				variableCursor.close();
				return false;

			} else {
				variableCursor.moveToFirst();
				variable_para = variableCursor.getString(variableCursor.getColumnIndexOrThrow("variable_para"));
				variable_type = variableCursor.getInt(variableCursor.getColumnIndexOrThrow("variable_type"));
				variableCursor.close();

				// The parameter holds two characters not read here, then a two-digit operator,
				// then the comparison text, so "0001abc" tests CONTAINS "abc" on a text variable.
				// Only the first returned variable row is used.
				int operator = Integer.valueOf(condition_para.substring(2, 4));
				String compare_para = condition_para.substring(4);
				if(variable_type == 1) { //Text / String
                    switch(operator) {
                        case 0: // IS
                            return variable_para.equals(compare_para);
                        case 1: // CONTAINS
                            return variable_para.contains(compare_para);
                        case 2: // NOT CONTAINS
                            if (variable_para.contains(compare_para)) {
                                return false;
                            } else {
                                return true;
                            }
                    }
                } else if(variable_type == 2){ //Number / Int
					// Both sides are parsed as int on each comparison, and a value that does not
					// parse makes the condition false rather than throwing. Equality compares
					// intValue because != on two Integer objects would compare references.
					switch(operator){
						case 0: // <
							try {
								if(Integer.valueOf(variable_para) >= Integer.valueOf(compare_para)){
                                    return false;
                                } else {
                                    return true;
                                }
							} catch (NumberFormatException e) {
								return false;
							}
						case 1: // ==
							try {
								if(Integer.valueOf(variable_para).intValue() != Integer.valueOf(compare_para).intValue()){
                                    return false;
                                } else {
                                    return true;
                                }
							} catch (NumberFormatException e) {
								return false;
							}
						case 2: // >
							try {
								if(Integer.valueOf(variable_para) <= Integer.valueOf(compare_para)){
                                    return false;
                                } else {
                                    return true;
                                }
							} catch (NumberFormatException e) {
								return false;
							}
					}
				} else if(variable_type == 3) { //Bool
				    switch(operator) {
                        case 0: // =
                            // Booleans compare as trimmed, upper-cased text, so " true" equals
                            // "TRUE".
                            return variable_para.toUpperCase(Locale.US).trim().equals(compare_para.toUpperCase(Locale.US).trim());
                        case 1: // !=
                            if (variable_para.toUpperCase(Locale.US).trim().equals(compare_para.toUpperCase(Locale.US).trim())) {
                                return false;
                            } else {
                                return true;
                            }
                    }
                }
			}
			break;
		}
		// Reached by unknown condition numbers, operators and variable types, and by parameters
		// that no branch handles, all of which count as fulfilled.
		return true;
	}
	
	/* EVENT HELPER METHODS */
	public List findConditions(int event_key){
		List conditions = new ArrayList();

		// get Conditions by event
		Uri.Builder conditionQueryUri = Aauuto_DBProvider.conditionByQueryUri.buildUpon();
		conditionQueryUri.appendQueryParameter("EVENT_KEY", String.valueOf(event_key));
		Uri conditionQuery = conditionQueryUri.build();

		String[] from = new String[] {"_id", "condition_nr", "condition_id", "condition_para"};
		CursorLoader cursorLoader = new CursorLoader(getBaseContext(), conditionQuery, from, null, null, null);
		Cursor loaded_Cursor = cursorLoader.loadInBackground();
		if(loaded_Cursor != null){
			int count = loaded_Cursor.getCount();
			if(count  == 0) {
				loaded_Cursor.close();
			} else {
				for(int i=0;i<count;i++) {
					loaded_Cursor.moveToPosition(i);
					Map condition = new HashMap();
					condition.put("CONDITION_KEY", loaded_Cursor.getInt(loaded_Cursor.getColumnIndexOrThrow("_id")));
					condition.put("CONDITION_NR", loaded_Cursor.getInt(loaded_Cursor.getColumnIndexOrThrow("condition_nr")));
					condition.put("CONDITION_ID", loaded_Cursor.getString(loaded_Cursor.getColumnIndexOrThrow("condition_id")));
		    		condition.put("CONDITION_PARA", loaded_Cursor.getString(loaded_Cursor.getColumnIndexOrThrow("condition_para")));
					conditions.add(condition);
				}
				loaded_Cursor.close();
				return conditions;
			}							    
		} 
		return null;
	}

    /**
     * Starts AauutoRun in mode 10 with the scheme key list as a serializable ArrayList extra.
     * CLEAR_TOP reuses an AauutoRun already in the task and closes the activities above it.
     */
    private void launchSchemes(ArrayList scheme_keys) {
		Intent launchIntent = new Intent(this, AauutoRun.class);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launchIntent.putExtra("AAUUTORUN_MODE", 10);
		launchIntent.putExtra("SCHEME_KEY_LIST", scheme_keys);
		startActivity(launchIntent);
	}
}
