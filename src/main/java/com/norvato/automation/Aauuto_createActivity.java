/*
 * Lets the user choose one action for a scheme and saves it through Aauuto.dataManager, as a new
 * row or, when the intent sets is_update, over the row named by activity_key. handleIntent shows
 * the group list. onGroupPicked stacks an item list or a plugin list over it, and onActivityPicked
 * turns the group and position into an action code with resolveActivityCode. Each code then opens
 * a dialog, a parameter fragment or an external picker, or is saved at once. The listener
 * callbacks and onActivityResult write the chosen values and finish, while fragment tags built
 * from the page number and shared preferences carry state between steps.
 */
package com.norvato.automation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * Each listener callback below either stacks the next screen or writes the chosen values and
 * finishes the activity.
 */
public class Aauuto_createActivity extends android.support.v4.app.FragmentActivity implements ActivityItemListener, DeviceParamListener, ActivityGroupListener, PairChoiceListener, PluginChoiceListener
{
   /**
    * Scheme the action belongs to. It is read from AAUUTO_SCHEME_KEY, is -1 when the extra is
    * absent, and is passed to the dialogs, fragments and inserts.
    */
   private int schemeKey;
	/**
	 * Page number, 0 when absent. Every fragment tag is built as "LIST_FRG_Group",
	 * "LIST_FRG_Child" or "LIST_FRG_PARA" plus this value, so lists can be found again by tag.
	 */
	private int page;
   /**
    * Row key of the action being edited. It is read only when update is true and is -1 when the
    * extra is missing.
    */
   private int activityKey;
   /**
    * Chooses updateActivity over insertActivity in every save path in this class, and is forwarded
    * to most dialogs together with activityKey.
    */
   private boolean update;

   /**
    * Item list for the last group other than 7 that was picked, added under the tag
    * "LIST_FRG_Child"+page.
    */
   private ActivityItemFragment fragment;
   /**
    * Plugin list shown for group 7, under the same child tag as the item list.
    */
   private PluginListFragment settingFragment;
   /**
    * Created in onCreate and read in the plugin branch of onActivityResult.
    */
   private SharedPreferences prefs;
   /**
    * Editor obtained once in onCreate and reused by every onPluginChosen call.
    */
   private SharedPreferences.Editor prefsEditor;

   /**
    * Turns a picked content URI string into a file URI or a media content URI when the provider's
    * row allows it, and otherwise returns the input unchanged. Non-content schemes, API 18 and
    * below, a null cursor and an empty cursor all give back the input. Exceptions from the cursor
    * reads are not caught here; the caller in onActivityResult catches them.
    */
   private String resolvePath(String scheme)
   {
      Uri selectedImage = Uri.parse(scheme);
      // This stays "NoMime" when getType throws or gives no type.
      String mimeType = "NoMime";
      if(scheme.startsWith("content:"))
      {
         try
         {
            mimeType = getContentResolver().getType(selectedImage);
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
         if (mimeType == null) mimeType = "NoMime";
         Log.i("Aauuto", "mime type: " + mimeType);
         // Cursor lookups run only above API 18; older devices get the input string back
         // unchanged.
         if (Build.VERSION.SDK_INT > 18)
         {
            // A null projection asks for all columns, so getColumnIndex below can find DATA,
            // DISPLAY_NAME and document_id when the provider supplies them.
            Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
               cursor.moveToFirst();
               // The display name is read up front because both Downloads branches build their
               // path from it, one of them after the cursor is already closed.
               String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
               if (isDownloadsDocument(selectedImage) && !mimeType.contains("application"))
               {
                  String path;
                  path = "file://" + Environment.getExternalStoragePublicDirectory
                          (Environment.DIRECTORY_DOWNLOADS) + "/" + displayName;
                  cursor.close();
                  return path;
               }
               else if (cursor.getColumnIndex(MediaStore.Images.Media.DATA) > -1 &&
                       !"".equals(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))))
               {
                  String path;
                  // Only "application" types take the file path from DATA. Other types keep the
                  // original content URI string.
                  if (mimeType.contains("application"))
                  {
                     path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                  }
                  else
                  {
                     path = scheme;
                  }
                  cursor.close();
                  return path;
               }
               else if (cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME) > -1 && cursor.getColumnIndex("document_id") > -1 &&
                       cursor.getString(cursor.getColumnIndex("document_id")) != null)
               {

                  String id = cursor.getString(cursor.getColumnIndex("document_id"));
                  Log.i("Aauuto", "ID: " + id);
                  // The document id is split at colons. The first part chooses the form of the
                  // result, and the second part becomes a relative path or a row id. An id without
                  // a colon makes split[1] throw in any branch that reads it.
                  String[] split = id.split(":");

                  String path;
                  if (split[0].equals("primary"))
                  {
                     path = "file://" + Environment.getExternalStorageDirectory() + "/" + split[1];
                  }
                  else
                  {
                     path = scheme;
                  }
                  if (split[0].equals("audio"))
                  {
                     Uri uriaudio = MediaStore.Audio.Media.getContentUriForPath(id);
                     String uristring = uriaudio.toString();
                     // On emulated external storage, the audio content URI is moved from the
                     // internal to the external volume by plain text replacement before the row id
                     // is appended.
                     if (Environment.isExternalStorageEmulated())
                     {
                        uristring = uristring.replace("internal", "external");
                     }
                     path = uristring + "/" + split[1];
                  }
                  if (split[0].equals("video"))
                  {
                     path = "content://media/external/video/media/" + split[1];
                  }
                  if (split[0].equals("image"))
                  {
                     path = "content://media/external/images/media/" + split[1];
                  }
                  cursor.close();
                  return path;
               }
               else
               {
                  // This is the last fallback. The cursor is closed first, a Downloads document
                  // still gets a path from displayName, and anything else falls through to the
                  // final return of the input.
                  String path;
                  if (cursor != null)
                  {
                     cursor.close();
                  }
                  if (isDownloadsDocument(selectedImage))
                  {
                     path = "file://" + Environment.getExternalStoragePublicDirectory
                             (Environment.DIRECTORY_DOWNLOADS) + "/" + displayName;
                     return path;
                  }
               }
            }
            else if (cursor != null)
            {
               cursor.close();
            }
         }
      }
      // Every case that no branch returned from ends here with the unchanged input.
      return scheme;
   }
   /**
    * Reads the launch extras into the fields and adds the group list under the tag
    * "LIST_FRG_Group"+page. Both onCreate and onNewIntent call it, so each handled intent adds one
    * more group fragment to the container. Missing extras give page 0, update false and keys of
    * -1.
    */
   private void handleIntent(Intent intent)
   {
      schemeKey = intent.getIntExtra("AAUUTO_SCHEME_KEY", -1);
      page = intent.getIntExtra("AAUUTO_PAGE", 0);
      activityKey = intent.getIntExtra("activity_key", -1);
      update= intent.getBooleanExtra("is_update", false);
      // Wenn die Activity neu gestartet wird , wir ein neuer Fragment erzeugt.


      ActivityGroupFragment mListFragment = ActivityGroupFragment.newInstance(page, schemeKey);

      android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.list_container_fragment, mListFragment, "LIST_FRG_Group"+page);
      // The group list also goes on the back stack, but onBackPressed finishes instead of popping
      // while this list is visible.
      ft.addToBackStack(null);
      ft.commit();

   }

   /**
    * The literal is compared against the authority, so a URI without an authority gives false
    * rather than throwing.
    */
   public static boolean isDownloadsDocument(Uri uri)
   {
      return "com.android.providers.downloads.documents".equals(uri.getAuthority());
   }

   /**
    * Opens the system ringtone picker. Code 39 gives the notification type with request 12, code
    * 40 the alarm type with request 13, and any other code the ringtone type with request 11.
    * onActivityResult maps those request codes back to actions 39, 40 and 38.
    */
   private void launchRingtonePicker(int activity, String uritext)
   {
      final int ringtoneType;
      final String title;
      final int request_code;
      switch (activity)
      {
         case 39:
            title = getString(R.string.notification);
            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
            request_code = 12;
            break;
         case 40:
            title = getString(R.string.alarm);
            ringtoneType = RingtoneManager.TYPE_ALARM;
            request_code = 13;
            break;
         default:
            title = getString(R.string.ringtone);
            ringtoneType = RingtoneManager.TYPE_RINGTONE;
            request_code = 11;
            break;
      }
      // The device default for the chosen type is preselected, unless uritext is non-null and not
      // "-1". The callers in this class pass "5", so the parsed value replaces the default.
      Uri existingUri = RingtoneManager.getActualDefaultRingtoneUri(getBaseContext(),ringtoneType);
      if (uritext != null && !uritext.equals("-1"))
      {
         try
         {
            existingUri = Uri.parse(uritext);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
      // set parameters
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
      // Because the silent entry is offered, a silent choice returns no picked URI.
      // onActivityResult then saves an empty string.
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
      intent.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM, true);
      startActivityForResult(intent, request_code);

   }
   /**
    * Maps a group index and a position in that group's list to the stored action code. Some groups
    * have a different list per API level, so one position can give different codes. In group 1,
    * API 21 and above insert 58 at position 3, so position 4 gives 20 there but 21 on older
    * devices. Any pair not listed, including any group outside 0 to 8, leaves 0.
    */
   public static int resolveActivityCode(int group, int activity)
   {
      int code=0;
      if (group==0)
      {
         // Before API 19, group 0 has positions up to 10, and positions 8, 9 and 10 give 41, 47
         // and 46. From API 19, position 8 gives 49, position 9 gives 46, and position 10 falls
         // back to 0.
         if(android.os.Build.VERSION.SDK_INT < 19)
         {
            switch(activity)
            {
               case 0:
                  code=5;
                  break;
               case 1:
                  code=28;
                  break;
               case 2:
                  code=33;
                  break;  // Wifi ssid
               case 3:
                  code=27;
                  break;
               case 4:
                  code=6;
                  break;
               case 5:
                  code=37;
                  break;
               case 6:
                  code=22;
                  break;
               case 7:
                  code=8;
                  break; //Bluetoot
               case 8:
                  code=41;
                  break;
               case 9:
                  code=47;
                  break;
               case 10:
                  code=46;
                  break;

            }
         }
         else
            {
               switch(activity)
               {
                  case 0:
                     code=5;
                     break;
                  case 1:
                     code=28;
                     break;
                  case 2:
                     code=33;
                     break;  // Wifi ssid
                  case 3:
                     code=27;
                     break;
                  case 4:
                     code=6;
                     break;
                  case 5:
                     code=37;
                     break;
                  case 6:
                     code=22;
                     break;
                  case 7:
                     code=8;
                     break; //Bluetooth
                  case 8:
                     code=49;
                     break;
                  case 9:
                     code=46;
                     break;
               }
            }
      }
      else if(group==1)
      {
         // Below API 21 this group's list has 12 positions ending with 32. From API 21 it has 13,
         // and every position from 3 on shifts by one.
         if(android.os.Build.VERSION.SDK_INT < 21)
         {
            switch(activity)
            {
               case 0:
                  code=7;
                  break;  // Sound Profile
               case 1:
                  code=25;
                  break;
               case 2:
                  code=31;
                  break;
               case 3:
                  code=20;
                  break;
               case 4:
                  code=21;
                  break;
               case 5:
                  code=17;
                  break;
               case 6:
                  code=18;
                  break;
               case 7:
                  code=29;
                  break;
               case 8:
                  code=38;
                  break;
               case 9:
                  code=39;
                  break;
               case 10:
                  code=40;
                  break;
               case 11:
                  code=32;
               break;
            }
         }
         else
         {
            switch(activity)
            {
               case 0:
                  code=7;
                  break;  // Sound Profile
               case 1:
                  code=25;
                  break;
               case 2:
                  code=31;
                  break;
               case 3:
                  code=58;
                  break;
               case 4:
                  code=20;
                  break;
               case 5:
                  code=21;
                  break;
               case 6:
                  code=17;
                  break;
               case 7:
                  code=18;
                  break;
               case 8:
                  code=29;
                  break;
               case 9:
                  code=38;
                  break;
               case 10:
                  code=39;
                  break;
               case 11:
                  code=40;
                  break;
               case 12:
                  code=32;
                  break;
            }
         }
      }
      else if(group==2)
      {
         switch(activity)
         {
            case 0:
               code=12;
               break;  // Autosync
            case 1:
               code=4;
               break;
            case 2:
               code=9;
               break;
            case 3:
               code=36;
               break;
            case 4:
               code=45;
               break;
            case 5:
               code=3;
               break;
            case 6:
               code=48;
               break;
            case 7:
               code=26;
               break;
         }
      }
      else if(group==3)
      {
         switch(activity)
         {
            case 0:
               code=19;
               break;  // sms
            case 1:
               code=35;
               break;
            case 2:
               code=57;
               break;
         }
      }

      else if(group==4)
      {
         switch(activity)
         {
            case 0:
               code=1;
               break;  // Wait
            case 1:
               code=2;
               break;
         }
      }
      else if(group==5)
      {
         switch(activity)
         {
            case 0:
               code=23;
               break;
            case 1:
               code=24;
               break;
            case 2:
               code=14;
               break;
            case 3:
               code=15;
               break;
            case 4:
               code=51;
               break;
         }
      }
      else if(group==6)
      {
         switch(activity)
         {
            case 0:
               code=13;
               break;
            case 1:
               code=11;
               break;
            case 2:
               code=53;
               break;
            case 3:
               code=16;
               break;
            case 4:
               code=30;
               break;
            case 5:
               code=61;
               break;
            // Position 6 yields 0, the same value as an unknown pair, so it takes the direct-save
            // default in onActivityPicked.
            case 6:
               code=0;
               break;
         }
      }
      else if(group==7)
      {
         // Group 7 gives 60 for any position. The plugin results in onActivityResult are also
         // saved under 60.
         code=60;
      }
      else if(group==8)
      {
         // From API 21, group 8 gains code 59 at position 4, moves 43 to position 5 and adds 62 at
         // position 6.
         if(android.os.Build.VERSION.SDK_INT < 21)
         {
         switch(activity)
         {
            case 0:
               code=52;
               break;
            case 1:
               code=54;
               break;
            case 2:
               code=55;
               break;
            case 3:
               code=56;
               break;
            case 4:
               code=43;
               break;
         }
      }
         else
         {
            switch(activity)
            {
               case 0:
                  code=52;
                  break;
               case 1:
                  code=54;
                  break;
               case 2:
                  code=55;
                  break;
               case 3:
                  code=56;
                  break;
               case 4:
                  code=59;
                  break;
               case 5:
                  code=43;
                  break;
               case 6:
                  code=62;
                  break;
            }
         }
      }

      return code;
   }
   /**
    * Dispatches on the action code. Each case shows the screen that collects that action's
    * parameters, and codes without a case are saved at once. Dialogs shown with ft commit that
    * transaction themselves. The parameter and Wi-Fi list fragments hide the list tagged
    * "LIST_FRG_Child"+page and go on the back stack, so back returns to that list.
    */
   @Override
   public void onActivityPicked(int group, int activity)
   {
      int code=resolveActivityCode(group,activity);

      final android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      switch(code)
      {
         case 1:    //Sleep/ WAit
         case 2:  // wait for stop
         case 3:  // stop
         case 4:  // select key
         case 10: // bluetooth select
         case 13:
         case 14: //outgoing number
         case 15: // incoming number
         case 19: // sms
         case 30: // battrty status
         case 48: //Mobile Data select
            // One text-input dialog serves all of these codes; each gets its code, the update flag
            // and the row key.
            TextInputDialogFragment textInputDialog = TextInputDialogFragment.newInstance(0,0,"",2,schemeKey,code,update,activityKey);
            textInputDialog.show(getSupportFragmentManager(), "dialog");
            break;
         case 11: //Wait
            WaitDialogFragment dialog_wait = WaitDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            dialog_wait.show(ft, "dialog");
            break;
         case 12: // autosync
         case 20: // wireless tethering
         case 21: // USB Tethering
         case 46: //Flight mode
         case 61: //HomeSsid
         case 62: //Dimmer
         case 26: // Launch
            // This case list and the next one create the same ParameterFragment under the tag
            // "LIST_FRG_PARA"+page; only the code they pass differs.
            ParameterFragment mListFragment =
                    ParameterFragment.newInstance(page, schemeKey,code);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.hide(getSupportFragmentManager().findFragmentByTag("LIST_FRG_Child"+page));
            ft.add(R.id.list_container_fragment, mListFragment, "LIST_FRG_PARA"+page);
            ft.addToBackStack(null);
            ft.commit();
            break;
         case 22: //Bluetooth Device selection
         case 31:
         case 32: // NFC
         case 41: // WifiTethering
         case 47: //Check wifi connectivity
         case 49: // WIFI
         case 5:    //WIfi enable
         case 6:  // Location mode
         case 7:  // Sound Profile
         case 8:
         case 27: // Sync Server
         case 37: // GPS Tracker
            ParameterFragment mListFragment1 =
                    ParameterFragment.newInstance(page, schemeKey,code);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.hide(getSupportFragmentManager().findFragmentByTag("LIST_FRG_Child"+page));
            ft.add(R.id.list_container_fragment, mListFragment1, "LIST_FRG_PARA"+page);
            ft.addToBackStack(null);
            ft.commit();
            break;
         case 9: // app launch
         case 36: // app stop
         case 45: // app kill
            // The app codes open a separate list activity with request 14. On RESULT_OK,
            // onActivityResult only finishes, so this class writes nothing for these codes.
            Intent mAppListIntent = new Intent(getBaseContext(), Aauuto_AppLaunchList.class);
            mAppListIntent.putExtra("scheme_key",schemeKey);
            mAppListIntent.putExtra("ACTIVITY_NR",code);
            if(update)
            {
               mAppListIntent.putExtra("is_update", update);
               mAppListIntent.putExtra("activity_key", activityKey);
            }
            startActivityForResult(mAppListIntent, 14);
            break;

         case 17 : // call volume
         case 18 : // Alarm and music volume
         case 29 : // music volume
            VolumeDialogFragment dialog_volume = VolumeDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            dialog_volume.show(ft, "dialog");
            break;
         case 23 : // alarm weeky clock
            TimePickerDialogFragment dialog_time_picker = TimePickerDialogFragment.newInstance(page, schemeKey, code,0,0,update,activityKey);
            dialog_time_picker.show(ft, "dialog");
            break;
         case 24 : // alarm clock
            NumberPickerDialogFragment dialog_number = NumberPickerDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            dialog_number.show(ft, "dialog");
            break;
         case 25: //Brightness
            BrightnessDialogFragment mBrightnessDialog = BrightnessDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            mBrightnessDialog.show(ft, "dialog");
            break;
         case 28: // Wifi info
            WifiNetworkFragment mdevlist = WifiNetworkFragment.newInstance(page, schemeKey, code);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.hide(getSupportFragmentManager().findFragmentByTag("LIST_FRG_Child"+page));
            ft.add(R.id.list_container_fragment, mdevlist, "LIST_FRG_DevicePARA"+page);
            ft.addToBackStack(null);
            ft.commit();
            break;
         case 33: // Wifi ssid

            // Any fragment already tagged "dialog" is removed in the same transaction before the
            // SSID dialog is added, and that transaction goes on the back stack.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
               ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            AddSsidDialog newFragment =
                    AddSsidDialog.newInstance(page, schemeKey, code,update,activityKey);
            newFragment.show(ft, "dialog");
            break;
         case 38: // Ringtone picker
         case 39: // Notification picker
            // The picked tone is saved in onActivityResult under request 11, 12 or 13, not here.
            launchRingtonePicker(code, "5");
            break;
         case 40: // Alarm picker
            launchRingtonePicker(code, "5");
            break;
         case 43: // Broadcast Xtrige
            BroadcastDialogFragment dialog_broadcast = BroadcastDialogFragment.newInstance(0,0,"",2,schemeKey,code,update,activityKey);
            dialog_broadcast.show(ft, "dialog");
            break;
         case 51: // Fields timer
            TimerDialogFragment dialog_timer = TimerDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            dialog_timer.show(ft, "dialog");
            break;
         case 52: //Open Media
            OpenMediaDialog open_media_dialog=  OpenMediaDialog.newInstance(page, schemeKey, code);
             open_media_dialog.show(ft, "dialog");
            break;
         case 53: //Vibrate
            VibratePatternDialogFragment dialog_vibrator = VibratePatternDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            dialog_vibrator.show(ft, "dialog");
            break;
         case 54: //Http get
            HttpGetParamDialog http_dialog = HttpGetParamDialog.newInstance(0, 0, "", 2, schemeKey, code, update, activityKey);
            http_dialog.show(getSupportFragmentManager(), "dialog");
            break;
         case 55: //Http post
            HttpPostParamDialog http_post_dialog = HttpPostParamDialog.newInstance(0,0,"",2,schemeKey,code,update,activityKey);
            http_post_dialog.show(getSupportFragmentManager(), "dialog");
            break;
         case 56: // Setvariable
            SetVariableDialogFragment set_variable_dialog = SetVariableDialogFragment.newInstance(page, schemeKey, code,update,activityKey);
            set_variable_dialog.show(ft, "dialog");
            break;
         case 58: //Adjust bightness adjustment
            AdaptiveBrightnessDialogFragment adaptive_bright_dialog = AdaptiveBrightnessDialogFragment.newInstance(page, schemeKey,code,update,activityKey);
            adaptive_bright_dialog.show(ft, "dialog");
            break;
         case 59: //Operator
            // Code 59 needs telephony. Without it, a toast is shown and the activity stays on the
            // current list.
            boolean call_telephony = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            if(call_telephony)
            {
               ParameterFragment parafrag =
                       ParameterFragment.newInstance(page, schemeKey,code);
               ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
               ft.hide(getSupportFragmentManager().findFragmentByTag("LIST_FRG_Child" + page));
               ft.add(R.id.list_container_fragment, parafrag, "LIST_FRG_PARA" + page);
               ft.addToBackStack(null);
               ft.commit();
            }
            else
            {
               final Toast toast = Toast.makeText(this, getString(R.string.your_device_does_not_support_telephony), Toast.LENGTH_LONG);
               toast.setGravity(Gravity.CENTER, 0, 0);
               toast.show();
            }
            break;
         default:
            // Codes without a case, such as 0, 16, 35, 57 and 60, are saved without parameters. An
            // update sets the parameters to null and -1, an insert stores placeholder strings, and
            // the activity then closes.
            if(update){Aauuto.dataManager.updateActivity((long) activityKey,code,null,null,null,-1,-1,-1);}
            else Aauuto.dataManager.insertActivity(schemeKey,code,"para test","para2","para3",1,Aauuto.dataManager.countRowsByKey(
                    "activity_table",3,schemeKey),1);

            this.finish();
            break;
      }
   }


   /**
    * Saves the string from a parameter screen as the action's first parameter and closes the
    * activity. An update leaves the other values as null and -1, like the other save paths.
    */
   @Override
   public void onParamPicked(int activityNr, String para)
   {
      if(update){Aauuto.dataManager.updateActivity((long) activityKey,activityNr,para,null,null,-1,-1,-1);}
      else Aauuto.dataManager.insertActivity(schemeKey, activityNr, para, "para2", "para3", 1, Aauuto.dataManager.countRowsByKey(
              "activity_table", 3, schemeKey), 1);

      this.finish();
   }
   /**
    * Stores the choice in preferences and opens the plugin's edit screen with request 16. The
    * returned intent does not carry the package, so onActivityResult reads the package and label
    * back from preferences.
    */
   @Override
   public void onPluginChosen(String packageName,String className, String label)
   {
      // commit() writes synchronously, so the values are on disk before the plugin starts. The key
      // "plugin_compo_label" receives the label, not the class name.
      prefsEditor.putString("plugin_package",packageName);
      prefsEditor.putString("plugin_compo_label",label);
      prefsEditor.commit();
      ComponentName componentName = new ComponentName(packageName,className);
      Intent intent = new Intent();
      intent.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB","Aauuto");
      intent.setAction("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
      intent.setComponent(componentName);
      startActivityForResult(intent, 16);
   }
   /**
    * Group 7 lists the installed plugins, and any other group shows its item list. Both are added
    * under "LIST_FRG_Child"+page, which onActivityPicked later hides. Both hide the group list
    * inside a back-stack transaction, so back shows the group list again.
    */
   @Override
   public void onGroupPicked(int group) {
      final android.support.v4.app.FragmentTransaction ft;
      switch (group)
      {
         //Plugins
         case 7:
            Intent queryIntent = new Intent();
            queryIntent.setAction("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
            // Only activities that answer the edit-setting action count. If there are none, a
            // toast appears and the group list stays on screen.
            List<ResolveInfo> pairList = getPackageManager().queryIntentActivities(queryIntent,PackageManager.GET_INTENT_FILTERS);
            if(pairList.isEmpty())
            {
               final Toast toast = Toast.makeText(this, "No external plugins found on your device!", Toast.LENGTH_LONG);
               toast.setGravity(Gravity.CENTER, 0, 0);
               toast.show();
            }
            else
            {
               settingFragment = PluginListFragment.newInstance(page, schemeKey, group);
               ft = getSupportFragmentManager().beginTransaction();
               ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
               ft.hide(getSupportFragmentManager().findFragmentByTag("LIST_FRG_Group"+page));
               ft.add(R.id.list_container_fragment, settingFragment, "LIST_FRG_Child" + page);
               ft.addToBackStack(null);
               ft.commit();
            }
            break;

         default:
            fragment = ActivityItemFragment.newInstance(page, schemeKey, group);

            ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.hide(getSupportFragmentManager().findFragmentByTag("LIST_FRG_Group"+page));
            ft.add(R.id.list_container_fragment, fragment, "LIST_FRG_Child" + page);
            ft.addToBackStack(null);
            ft.commit();
      }
   }
   /**
    * Saves a position chosen from a list and closes the activity. For example, position 3 is
    * written through the same update-or-insert pattern as the other callbacks.
    */
   @Override
   public void onValuesChosen(int activityNr, int position) {

      // The chosen row position is stored as its decimal string.
      if(update){Aauuto.dataManager.updateActivity((long) activityKey,activityNr,String.valueOf(position),null,null,-1,-1,-1);}
      else Aauuto.dataManager.insertActivity(schemeKey, activityNr, String.valueOf(position), "para2", "para3", 1,
             Aauuto.dataManager.countRowsByKey("activity_table", 3, schemeKey), 1);
      this.finish();
   }



   /**
    * Request 14 comes from the app list, 15 from a media pick, 11 to 13 from the ringtone pickers
    * and 16 from a plugin edit screen. Each successful branch writes the row with the same
    * update-or-insert pattern.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      // activityNr starts as the request code and is replaced only in the ringtone branch, where
      // requests 11, 12 and 13 map back to actions 38, 39 and 40.
      int activityNr = requestCode;
      if (resultCode == Activity.RESULT_OK)
      {
         if (requestCode == 14)
         {
            this.finish();
         }
         else if (requestCode == 15)
         {
            // The activity finishes even when no data came back. If resolvePath throws, the
            // picked URI is saved unchanged.
            if (data != null)
            {
               // The media pick is saved under action 52, the code resolveActivityCode gives for
               // group 8, position 0.
               String pick_scheme = data.getData().toString();
               String uri = pick_scheme;
               try
               {
                  // If resolvePath throws, for example because a column is missing or a document
                  // id has no colon, uri keeps the picked string.
                  uri = resolvePath(pick_scheme);
                  Log.v("Aauuto", "Activity: 52 Para: " + uri);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }


               if(update){Aauuto.dataManager.updateActivity((long) activityKey, 52, uri, null, null, -1, -1, -1);}
               else Aauuto.dataManager.insertActivity(schemeKey, 52, uri, "para2", "para3", 1,
                       Aauuto.dataManager.countRowsByKey("activity_table", 3, schemeKey), 1);
            }
            this.finish();
         }
         else if (requestCode == 11 || requestCode == 12 || requestCode == 13)
         {
            Bundle topbundle = data.getExtras();
            switch (requestCode)
            {
               case 11:
                  activityNr = 38;
                  break;
               case 12:
                  activityNr = 39;
                  break;
               case 13:
                  activityNr = 40;
                  break;
            }
            // ring tone pick up
            Uri uri = null;
            if (topbundle != null)
            {
               uri = (Uri) topbundle.getParcelable(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            }
            // A null picked URI, as after a silent choice, makes toString throw. The catch leaves
            // uritext empty, and the empty string is saved.
            String uritext = "";
            try
            {
               uritext = uri.toString();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            if(update){Aauuto.dataManager.updateActivity((long) activityKey,activityNr,uritext,null,null,-1,-1,-1);}
            else Aauuto.dataManager.insertActivity(schemeKey, activityNr, uritext, "para2", "para3", 1,
                    Aauuto.dataManager.countRowsByKey("activity_table", 3, schemeKey), 1);
            this.finish();
         }
         else if (requestCode == 16) // plugins
         {
            // With RESULT_OK but no data, nothing is saved and the activity stays open on its
            // current list.
            if (data != null)
            {
               Bundle aauutooExtras = data.getExtras();
               // Builds one JSON string from the result. It holds the blurb under "Aauuto_BLURB",
               // every top-level extra except the plugin bundle under its own key, and the package
               // and label from preferences. It also holds each bundle entry under
               // "aauuto_bundle_" plus its key. The blurb therefore appears under two names, and a
               // bundle key "mode" becomes "aauuto_bundle_mode".
               JSONObject bundle_json = new JSONObject();
               String aauuto_plugin_package = prefs.getString("plugin_package","Plugin");
               String aauuto_component_label = prefs.getString("plugin_compo_label","");
               // A JSONException in this block skips the remaining top-level keys and the package
               // and label entries.
               try
               {
                  bundle_json.put("Aauuto_BLURB",aauutooExtras.get("com.twofortyfouram.locale.intent.extra.BLURB"));

                  for (String key : aauutooExtras.keySet())
                  {

                     if(key.equals("com.twofortyfouram.locale.intent.extra.BUNDLE"))
                     {
                        continue;
                     }
                     bundle_json.put(key, aauutooExtras.get(key));
                  }
                  bundle_json.put("Aauuto_package",aauuto_plugin_package);
                  bundle_json.put("Aauuto_compo_label",aauuto_component_label);

               }
               catch (JSONException e)
               {
                  e.printStackTrace();
               }

               // The bundle entries are put outside that block, each in its own try, so one
               // failing value does not stop the others.
               Bundle pluginBundle = data.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
               Set<String> keys = pluginBundle.keySet();
               for(String key: keys)
               {
                  try
                  {
                     bundle_json.put("aauuto_bundle_"+key,pluginBundle.get(key));
                  }
                  catch (JSONException e)
                  {
                     e.printStackTrace();
                  }
               }
               String parameter = bundle_json.toString();
               // The result is stored under action 60, the code that group 7 maps to in
               // resolveActivityCode.
               if(update){Aauuto.dataManager.updateActivity((long) activityKey, 60, parameter, null, null, -1, -1, -1);}
               else Aauuto.dataManager.insertActivity(schemeKey, 60, parameter, "para2", "para3", 1,
                       Aauuto.dataManager.countRowsByKey("activity_table", 3, schemeKey), 1);
               this.finish();
            }
         }
      }
      else // result not OK: only log it
      {
         // On any non-OK result, nothing is saved, the activity stays open, and only the request
         // code, result code and intent text are logged.
         String intent = "";
         if (data != null)
         {
            try
            {
               intent = data.toString();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
         Log.v("Aauuto", "requestcode: " + requestCode + "  resultcode: " + resultCode + " intentdata: " + intent);
      }
   }

   /**
    * Finishes when the group list is visible. Otherwise it pops the last transaction, which
    * removes the top fragment and shows the one it hid. Example: from an item list, back restores
    * the group list, and a second back then finishes.
    */
   @Override
   public void onBackPressed()
   {
      ActivityGroupFragment activityGroupFragment = (ActivityGroupFragment) getSupportFragmentManager().findFragmentByTag("LIST_FRG_Group" + page);
      if (activityGroupFragment != null && !activityGroupFragment.isHidden())

      {
         finish();
      }
      else getSupportFragmentManager().popBackStack();
   }

   /**
    * Preferences are set up before handleIntent, because onPluginChosen and onActivityResult rely
    * on them. When the activity is launched from history, handleIntent is skipped: no extras are
    * read, no group list is added, and the fields keep their Java defaults of 0 and false.
    */
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.container_activity);

      prefs = PreferenceManager.getDefaultSharedPreferences(this);
      prefsEditor = prefs.edit();
      if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)
      {
         Log.v("Aauuto", "Flag start from history");
      }
      else
      {
         handleIntent(getIntent());
      }
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
   }

   /**
    * setIntent makes later getIntent calls return the new intent. It is then handled as in
    * onCreate, adding a further group list unless the activity was launched from history.
    */
   @Override
   public void onNewIntent(Intent intent)
   {
      this.setIntent(intent);
      Intent newIntent = getIntent();
      if ((newIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)
      {
         Log.v("Aauuto", "start from history");
      }
      else
      {
         handleIntent(newIntent);
      }

   }
   @Override
   protected void onResume()
   {
      super.onResume();

   }
}
