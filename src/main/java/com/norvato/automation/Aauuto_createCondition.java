/*
 * Collects one condition for an event and stores it in condition_table. onCreate reads the keys,
 * recovers eventKey for an edit started without it, and adds ConditionListFragment.
 * onConditionChosen then branches by condition type: weekday, battery, time and variable open
 * dialogs; Wi-Fi starts a scan handled by ConditionWifiReceiver; Bluetooth lists devices; power
 * and dock open a parameter list. Each child is added over the hidden list and pushed on the back
 * stack, which is what onBackPressed checks.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * Editor for one condition of an event. ConditionListFragment lists the condition kinds; the
 * dialogs save their kind themselves, the list fragments report back through the listener methods.
 * In update mode the row at conditionKey is rewritten, otherwise a row is appended to eventKey.
 * Extras: AAUUTO_EVENT_KEY, AAUUTO_SCHEME_KEY, AAUUTO_PAGE, and for an edit AAUUTO_CONDITION_KEY
 * with is_update.
 */
public class Aauuto_createCondition extends android.support.v4.app.FragmentActivity implements ConditionChoiceListener, ConditionParamListener, DeviceChosenListener
{
   /**
    * Suffix of the fragment tags, so tags from different pages do not collide.
    */
   int page;
   int schemeKey;
   int eventKey;
   int conditionKey;
   boolean isUpdate;
   /**
    * Set to true before each scan request.
    */
   boolean waitingForWifiScan;
   AlertDialog wifiDialog;
   AlertDialog bluetoothDialog;
   /**
    * Registered the first time Wi-Fi is chosen, reused for later choices, and unregistered in
    * onDestroy.
    */
   private ConditionWifiReceiver wifiReceiver;

   /**
    * Maps a row of ConditionListFragment to the stored condition_nr. The rows follow the codes:
    * weekday, battery, Wi-Fi, Bluetooth, power, dock, time, variable.
    */
   public static int getConditionType(int row)
   {
      return row;
   }

   private void showChild(Fragment child, String tag)
   {
      // The list is hidden, not replaced, so it keeps its state. Popping the back stack shows it
      // again, and onBackPressed relies on its hidden flag.
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      Fragment shown = getSupportFragmentManager().findFragmentById(R.id.list_event_container_fragment);
      if (shown != null)
      {
         ft.hide(shown);
      }
      ft.add(R.id.list_event_container_fragment, child, tag);
      ft.addToBackStack(null);
      ft.commit();
   }

   /**
    * Insert mode appends with the event's current condition count as sort, so an event with 2
    * conditions gives the new row sort 2. Update mode rewrites the row at conditionKey.
    */
   private void saveCondition(int type, String id, String para, String name)
   {
      if (isUpdate)
      {
         Aauuto.dataManager.updateCondition(conditionKey, type, id, para, name, -1, -1);
      }
      else
      {
         Aauuto.dataManager.insertCondition(eventKey, type, id, para, name, 1,
               Aauuto.dataManager.countRowsByKey("condition_table", 2, eventKey));
      }
      // The notice is sent for this event's condition URI, so that event's list reloads. After an
      // edit started without an event key, it relies on eventKey having been recovered in
      // onCreate.
      getContentResolver().notifyChange(Uri.withAppendedPath(Aauuto_DBProvider.conditionByEventUri, String.valueOf(eventKey)), null);
      Log.v("Aauuto", "Condition saved: " + type + " " + id + " " + para + " (event: " + eventKey + " update: " + isUpdate + ")");
   }

   @Override
   public void onConditionChosen(int listEventKey, int position)
   {
      // The list row, the stored type and the index into conditionOrderNames are the same number.
      int type = getConditionType(position);
      String name = Aauuto.conditionOrderNames[position];
      switch (type)
      {
         case 0:
            WeekdayConditionDialogFragment.newInstance(eventKey, type, "WEEKDAY", name, isUpdate, conditionKey)
                  .show(getSupportFragmentManager(), "dialog");
            break;
         case 1:
            BatteryConditionDialog.newInstance(eventKey, type, "BATTERY", name, isUpdate, conditionKey)
                  .show(getSupportFragmentManager(), "dialog");
            break;
         case 2:
            // WIFI_SERVICE is fetched from the application context so that WifiManager does not
            // hold the activity.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi off, no scan is started; the dialog offers the settings screen, and the
            // branch ends.
            if (wifiManager == null || !wifiManager.isWifiEnabled())
            {
               wifiDialog = new AlertDialog.Builder(this)
                     .setTitle(R.string.condition_wifi_off_title)
                     .setMessage(R.string.condition_wifi_off_message)
                     .setPositiveButton(R.string.condition_open_settings, new WifiSettingsClickListener(this))
                     .setNegativeButton(android.R.string.cancel, new ConditionWifiDismissListener(this))
                     .create();
               wifiDialog.show();
               break;
            }
            // Checking for null avoids a second registration when Wi-Fi is chosen again.
            if (wifiReceiver == null)
            {
               wifiReceiver = new ConditionWifiReceiver(this);
               registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
            waitingForWifiScan = true;
            // A refused scan (newer systems throttle them) lists the results of the last scan.
            if (!wifiManager.startScan())
            {
               wifiReceiver.onReceive(this, null);
            }
            break;
         case 3:
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null adapter means the device has no Bluetooth; it gets the same dialog as
            // Bluetooth switched off.
            if (btAdapter == null || !btAdapter.isEnabled())
            {
               bluetoothDialog = new AlertDialog.Builder(this)
                     .setTitle(R.string.condition_bt_off_title)
                     .setMessage(R.string.condition_bt_off_message)
                     .setPositiveButton(R.string.condition_open_settings, new BluetoothSettingsClickListener(this))
                     .setNegativeButton(android.R.string.cancel, new ConditionBluetoothDismissListener(this))
                     .create();
               bluetoothDialog.show();
               break;
            }
            // The device list reports back through onDeviceChosen, which opens the parameter list
            // with the chosen device.
            showChild(BluetoothDeviceFragment.newInstance(page, schemeKey, type), "Con_FRG_ChildBT" + page);
            break;
         case 4:
            // Power and dock use fixed ids ("POWER", "DOCKMODE") instead of a chosen device.
            showChild(ConditionParamFragment.newInstance(page, schemeKey, type, "POWER", name), "Con_FRG_Para" + page);
            break;
         case 5:
            showChild(ConditionParamFragment.newInstance(page, schemeKey, type, "DOCKMODE", name), "Con_FRG_Para" + page);
            break;
         case 6:
            TimeConditionDialog.newInstance(eventKey, type, "TIME", name, isUpdate, conditionKey)
                  .show(getSupportFragmentManager(), "dialog");
            break;
         case 7:
            // The dialog takes id and name from the chosen variable.
            VariableConditionDialog.newInstance(eventKey, type, null, null, isUpdate, conditionKey)
                  .show(getSupportFragmentManager(), "dialog");
            break;
      }
   }

   @Override
   public void onDeviceChosen(int eventType, String deviceId, String eventName)
   {
      showChild(ConditionParamFragment.newInstance(page, schemeKey, eventType, deviceId, eventName), "Con_FRG_Para" + page);
   }

   @Override
   public void onConditionParamChosen(int conditionType, int result, String conditionId, String conditionName)
   {
      saveCondition(conditionType, conditionId, String.valueOf(result), conditionName);
      finish();
   }

   @Override
   public void onBackPressed()
   {
      // When the list fragment is visible, or was never added, back finishes the editor. When a
      // child hides it, back pops the child and shows the list again.
      Fragment group = getSupportFragmentManager().findFragmentByTag("Con_FRG_Grp" + page);
      if (group == null || !group.isHidden())
      {
         finish();
      }
      else
      {
         getSupportFragmentManager().popBackStack();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.condition_container);
      // Names are loaded here as well, since this activity can start before Aauuto has filled its
      // tables.
      if (Aauuto.conditionOrderNames == null)
      {
         Aauuto.conditionOrderNames = getResources().getStringArray(R.array.condition_order_names);
      }
      Intent intent = getIntent();
      schemeKey = intent.getIntExtra("AAUUTO_SCHEME_KEY", -1);
      page = intent.getIntExtra("AAUUTO_PAGE", 0);
      eventKey = intent.getIntExtra("AAUUTO_EVENT_KEY", -1);
      conditionKey = intent.getIntExtra("AAUUTO_CONDITION_KEY", -1);
      isUpdate = intent.getBooleanExtra("is_update", false);
      // An edit started without the event key takes it from the stored row, for the list refresh.
      if (isUpdate && eventKey < 0)
      {
         // Looks up the row by _id. If it is not found, eventKey stays -1.
         Cursor cursor = Aauuto.dataManager.getReadableDb().query("condition_table", new String[]{"condition_event_key"},
               "_id=?", new String[]{String.valueOf(conditionKey)}, null, null, null);
         if (cursor.moveToFirst())
         {
            eventKey = cursor.getInt(0);
         }
         cursor.close();
      }
      // A recreated activity has its fragments back already.
      if (savedInstanceState == null)
      {
         FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
         // The list fragment gets the recovered eventKey, not only the extra.
         ft.add(R.id.list_event_container_fragment, ConditionListFragment.newInstance(page, schemeKey, eventKey), "Con_FRG_Grp" + page);
         ft.commit();
      }
   }

   @Override
   protected void onDestroy()
   {
      // Unregistering here keeps the receiver from outliving the activity.
      if (wifiReceiver != null)
      {
         unregisterReceiver(wifiReceiver);
         wifiReceiver = null;
      }
      super.onDestroy();
   }
}
