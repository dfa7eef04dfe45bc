/*
 * Collects one event for a scheme and stores it in event_table. onEventSelected maps the chosen
 * row to a stored type. It then opens the time picker, a Wi-Fi or Bluetooth list, a parameter list
 * or the NFC activity, or saves a boot event at once. Device lists report through onDeviceChosen,
 * which opens the parameter list; its choice arrives in onParameterSelected. Every save goes
 * through saveEvent, which reschedules the next alarm when a time event is added, changed or
 * replaced. storedColumn reads the row being edited and gives null in insert mode.
 */
package com.norvato.automation;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.Calendar;

/**
 * Editor for one event of a scheme. EventFragment lists the event kinds; the list fragments and
 * the time picker report back through the listener methods, and each path saves the event and
 * finishes. In update mode it rewrites the row at eventKey, otherwise it appends a row to
 * schemeKey. NFC tags are written by Aauuto_createNFC_Event.
 */
public class Aauuto_createEvent extends android.support.v4.app.FragmentActivity implements EventListener, EventParameterListener, DeviceChosenListener, TimeEventCallback
{
   /**
    * Set from the launch intent by handleIntent.
    */
   private int schemeKey;
   private int page;
   private int eventKey;
   /**
    * Selects between rewriting eventKey and appending to schemeKey; storedColumn also reads it.
    */
   private boolean update;

   /**
    * Missing extras default to schemeKey -1, page 0, eventKey -1 and insert mode.
    */
   private void handleIntent(Intent intent)
   {
      schemeKey = intent.getIntExtra("AAUUTO_SCHEME_KEY", -1);
      page = intent.getIntExtra("AAUUTO_PAGE", 0);
      eventKey = intent.getIntExtra("event_key", -1);
      update = intent.getBooleanExtra("is_update", false);
   }

   private void showChild(Fragment child)
   {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      // Unlike the condition editor, the list is replaced, not hidden; the back stack entry brings
      // it back.
      ft.replace(R.id.list_container_fragment, child, "LIST_FRG_Child" + page);
      ft.addToBackStack(null);
      ft.commit();
   }

   private void saveEvent(int type, String id, String para, String name)
   {
      // Read before the update, so that a time event replaced by another kind is rescheduled too.
      boolean timeChanged = type == 7 || (update && storedType() == 7);
      if (update)
      {
         Aauuto.dataManager.updateEvent(eventKey, type, id, para, -1, -1, name);
      }
      else
      {
         // The new row's sort is the scheme's current event count, so it lands after the existing
         // events.
         Aauuto.dataManager.insertEvent(schemeKey, type, id, para, 1,
               Aauuto.dataManager.countRowsByKey("event_table", 1, schemeKey), name);
      }
      Log.v("Aauuto", "Event saved: " + type + " " + id + " " + para + " (scheme: " + schemeKey + " update: " + update + ")");
      if (timeChanged)
      {
         // Only time events touch the alarm, so other saves skip the reschedule.
         new TimeEventHelper(this).scheduleNextAlarm();
      }
   }

   /** The stored "HHmm" of the event being edited, or null when it is no time event. */
   private String storedTimePara()
   {
      return storedType() == 7 ? storedColumn("event_para") : null;
   }

   private int storedType()
   {
      String type = storedColumn("event_type");
      // A missing row maps to -1, which never matches 7. A non-numeric stored type would throw
      // here.
      return type == null ? -1 : Integer.parseInt(type);
   }

   private String storedColumn(String column)
   {
      // Insert mode has no stored row, so every stored value is null.
      if (!update)
      {
         return null;
      }
      String value = null;
      Cursor cursor = Aauuto.dataManager.getReadableDb().query("event_table", new String[]{column},
            "_id=?", new String[]{String.valueOf(eventKey)}, null, null, null);
      // Gives null when no row has this _id.
      if (cursor.moveToFirst())
      {
         value = cursor.getString(0);
      }
      cursor.close();
      return value;
   }

   @Override
   public void onEventSelected(int position)
   {
      // The rows of EventFragment are Time, Wi-Fi, Bluetooth, NFC, Power, Battery, Boot, Dock;
      // the stored event types are 7, 0, 1, 2, 3, 4, 5, 6.
      switch (position)
      {
         case 0:
            // The picker defaults to the current time.
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            String time = storedTimePara();
            // Only a four-digit "HHmm" value is used: "0730" gives hour 7 and minute 30; any other
            // value keeps the current time.
            if (time != null && time.matches("\\d{4}"))
            {
               hour = Integer.parseInt(time.substring(0, 2));
               minute = Integer.parseInt(time.substring(2));
            }
            // Type 7 is passed, so the picker's createEvent call saves a time event.
            TimeEventPickerFragment.newInstance(page, schemeKey, 7, hour, minute)
                  .show(getSupportFragmentManager(), "TIME_PICKER" + page);
            break;
         case 1:
            showChild(WifiScanFragment.newInstance(page, schemeKey, 0));
            break;
         case 2:
            showChild(BluetoothDeviceFragment.newInstance(page, schemeKey, 1));
            break;
         case 3:
            // The NFC editor reads the scheme key as SCHEME_KEY, not AAUUTO_SCHEME_KEY. This
            // activity finishes, so back does not return to the list.
            Intent nfcIntent = new Intent(this, Aauuto_createNFC_Event.class);
            nfcIntent.putExtra("SCHEME_KEY", schemeKey);
            nfcIntent.putExtra("event_key", eventKey);
            nfcIntent.putExtra("is_update", update);
            startActivity(nfcIntent);
            finish();
            break;
         case 4:
            showChild(EventParameterFragment.newInstance(page, schemeKey, 3, "POWER", "POWER"));
            break;
         case 5:
            showChild(EventParameterFragment.newInstance(page, schemeKey, 4, "BATTERY", "BATTERY"));
            break;
         case 6:
            // Boot needs no further choice, so it is saved with fixed values and the editor closes
            // at once.
            saveEvent(5, "BOOT COMPLETED", "1", "BOOT");
            finish();
            break;
         case 7:
            showChild(EventParameterFragment.newInstance(page, schemeKey, 6, "DOCKMODE", "dock"));
            break;
      }
   }

   @Override
   public void onDeviceChosen(int eventType, String deviceId, String eventName)
   {
      // The chosen device becomes the id of the parameter list, keeping the device list's event
      // type.
      showChild(EventParameterFragment.newInstance(page, schemeKey, eventType, deviceId, eventName));
   }

   @Override
   public void onParameterSelected(int eventType, String parameter, String eventId, String eventName)
   {
      // The parameter list ends the flow: save, then close the editor.
      saveEvent(eventType, eventId, parameter, eventName);
      finish();
   }

   /** Called by TimeEventPickerFragment, which finishes this activity itself. */
   @Override
   public void createEvent(int eventType, String para, String eventId, String eventName, int hour, int minute)
   {
      saveEvent(eventType, eventId, para, eventName);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.container_activity);
      // A launch from recents carries the old intent again, and a recreated activity has its
      // fragments back already: only a fresh start adds the event list.
      if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)
      {
         // An activity started from history saves nothing and closes at once.
         Log.v("Aauuto", "Flag start from history");
         finish();
      }
      else
      {
         handleIntent(getIntent());
         if (savedInstanceState == null)
         {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.list_container_fragment, EventFragment.newInstance(page, schemeKey), "LIST_FRG_Event" + page);
            ft.commit();
         }
      }
   }
}
