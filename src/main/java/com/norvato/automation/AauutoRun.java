/*
 * Runs stored automation actions when the activity is started or re-delivered an intent. The
 * extras name either a list of scheme keys (mode 10) or one activity key (mode 20). handleIntent
 * looks up the matching rows through the content provider, loads the saved variables, hands the
 * rows to a worker thread and then finishes. dispatchAction maps each numeric action key to one
 * method here. That method changes a device setting, sends an intent, starts a background task
 * thread, or starts the plugin activity. Several actions pass data to their task through fields
 * set just before the thread starts, such as ssid, ssidName and activities. setBrightness,
 * setAutoBrightness, setScreenTimeout and setAutoRotate open the write-settings screen instead
 * when API 23+ has not granted that permission.
 */
package com.norvato.automation;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.content.CursorLoader;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as an intent-driven runner: onCreate and onNewIntent both route to handleIntent, whose
 * every path calls finish(), while the task objects it starts are given this instance and may
 * outlive the finish call.
 */
public class AauutoRun extends android.support.v4.app.FragmentActivity {
  /**
   * Static, so it is shared by every instance and is overwritten with the app's package name in
   * each onCreate.
   */
  static String packageName;
  static Boolean enabledFlag = false;
  static String logTag = "Aauuto";
  /**
   * Set to this in onCreate, so every context call below goes to the activity itself.
   */
  Context context;

  /**
   * Rows for the current run, each a raw Map with string values under ACTIVITY_PARA and
   * ACTIVITY_NR; replaced by each query and null when a query finds no rows.
   */
  List activities;
  /**
   * Variables loaded just before a worker starts; handleIntent overwrites it for each scheme that
   * has rows.
   */
  ArrayList savedVariables;

  /**
   * Run mode from the AAUUTORUN_MODE extra: 10 runs by scheme keys, 20 runs one activity key, any
   * other value only finishes; onCreate resets it to -1.
   */
  private int mode;
  private ArrayList<String> schemeKeys;
  private String activityKey;

  /**
   * Opened in onCreate, onStart and onResume, and closed only in onDestroy.
   */
  DbAdapter dbAdapter;
  SharedPreferences prefs;
  /**
   * Expands "%_" placeholders for the resolve methods and loads the saved variable list for each
   * run.
   */
  private TimeEventHelper variableResolver;
  @Override
  public void onConfigurationChanged( final Configuration newConfig ) {
    super.onConfigurationChanged( newConfig );
  }

  /**
   * variableResolver and dbAdapter are built before handleIntent because that method bumps the
   * fired count and loads variables through them; calling handleIntent earlier would dereference
   * null fields.
   */
  @Override
  public void onCreate( final Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    context = this;
    packageName = getPackageName();
    mode = -1;
    variableResolver = new TimeEventHelper(this);
    dbAdapter = new DbAdapter(context);
    dbAdapter.open();
    prefs = PreferenceManager.getDefaultSharedPreferences( this );
    // Parse the received intent
    handleIntent(getIntent());
  }
  
  /**
   * Closes the adapter once the activity is destroyed; the null check covers the case where the
   * field was never assigned.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    if ( dbAdapter != null )
      dbAdapter.close();
  }

  /**
   * setIntent makes later getIntent calls return the new intent, which is then handled like a
   * fresh start.
   */
  @Override
  public void onNewIntent( final Intent newIntent ) {
    setIntent(newIntent);
    handleIntent(newIntent);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Recreates the adapter if it is missing and opens it again; onStart does the same, so on a
   * normal start open is called after onCreate, onStart and onResume.
   */
  @Override
  public void onResume() {
    super.onResume();
    if ( dbAdapter == null ) {
      dbAdapter = new DbAdapter( this );
    }
    dbAdapter.open();
  }
  
  @Override
  protected void onStart() {
    super.onStart();

    if ( dbAdapter == null ) {
      dbAdapter = new DbAdapter( this );
    }
    dbAdapter.open();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
  
  /**
   * Resets the per-run lists, reads SCHEME_KEY_LIST, AAUUTORUN_MODE and ACTIVITY_KEY from the
   * extras and branches on the mode; worker threads started here keep running after finish().
   */
  private void handleIntent( final Intent intent ) {
    schemeKeys = new ArrayList<String>();
    activities = new ArrayList();
    savedVariables = new ArrayList();
 
    // Get the caller's extras
    final Bundle b = intent.getExtras();
    if ( b != null ) {
      schemeKeys = b.getStringArrayList("SCHEME_KEY_LIST");
      mode = b.getInt("AAUUTORUN_MODE");
      activityKey = b.getString("ACTIVITY_KEY");
    } else {
      // Without extras the result is cancelled and finish is requested, but the switch below still
      // runs with whatever mode is already held.
      setResult(RESULT_CANCELED);
      finish();
    }

    switch (mode) {
      case 10:
        activities.clear();

        // getStringArrayList returns null when the extra is absent, so a missing or empty key list
        // both cancel the run.
        if (schemeKeys == null || schemeKeys.isEmpty()) {
          setResult(RESULT_CANCELED);
          finish();
          break;
        } else {

          final String[] arrKeys = new String[schemeKeys.size()];
          schemeKeys.toArray(arrKeys);

          for (int i = 0; i < schemeKeys.size(); i++) {
            // One provider query per scheme key, and each scheme with rows gets its own worker
            // thread; with keys [A, B] that both have rows, two CommandRunner threads run at the
            // same time.
            activities = queryActivitiesByScheme(arrKeys[i]);
            if (activities != null && activities.size() > 0) {
              // Adds the number of rows found before they run; a scheme with 3 rows raises the
              // fired count by 3.
              dbAdapter.incrementFiredCount(activities.size());

              // Reloaded for each scheme so every worker starts from the variables current at its
              // launch; the field is shared, so a later scheme overwrites the list an earlier one
              // saw here.
              savedVariables = (ArrayList) variableResolver.loadVariables();

              // The current list is captured in a final local because the activities field is
              // replaced on the next pass of the loop.
              final List activitiesLocal = activities;
              CommandRunner fireActivities = new CommandRunner(this, activitiesLocal);

              Thread t = new Thread(fireActivities);
              t.setName("fireActivitiesThread");
              t.start();

            } else {
              Log.e("Aauuto", "Scheme: " + arrKeys[i] + " --> Activities: NONE ");
              final String key = arrKeys[i];
              // Posted to the main looper, so the toast for a scheme without rows is shown after
              // this loop has returned.
              new Handler(Looper.getMainLooper()).post(new SchemeInactiveToast(this, key));
            }
          }

          // Reported as OK even when some or all schemes had no rows.
          setResult(RESULT_OK);
          finish();
          break;
        }
      case 20:
        activities.clear();
        // Single-activity mode: queryActivities filters by ACTIVITY_KEY instead of by scheme.
        activities = queryActivities(activityKey);
        if (activities != null && activities.size() > 0) {
          savedVariables = (ArrayList) variableResolver.loadVariables();

          // The task is given only this activity; activities and savedVariables are the fields
          // assigned just above.
          FireActivityTask fireActivitiesTask = new FireActivityTask(this);
          Thread t = new Thread(fireActivitiesTask);
          t.setName("fireActivityThread");
          t.start();
        }
        // No setResult on this path, so the caller gets whatever result was set earlier, and
        // RESULT_CANCELED if none was.
        finish();
        break;
      default:
        setResult(RESULT_OK);
        setResult(RESULT_CANCELED);
        finish();
        break;
    }
  }

  /**
   * fireActivity and toggleAirplaneMode set these to true before delegating; nothing in this class
   * sets them back to false.
   */
  boolean airplaneLaunched;
  boolean pluginLaunched;

  /**
   * Expects JSON with an "intent" string in intent: URI form and an integer "type", e.g.
   * {"intent":"intent:#Intent;action=android.intent.action.VIEW;end","type":1} starts an activity.
   * Other type values parse but send nothing, and parse or send failures are only printed.
   */
  private void fireIntentFromJson(String intentjson){
    try {
      // 0: broadcast, 1: activity, 2: service
      JSONObject json = new JSONObject(intentjson);
      String intentURI = json.getString("intent");
      int type = json.getInt("type");
      Intent i = Intent.parseUri(intentURI, Intent.URI_INTENT_SCHEME);
      switch (type){
        case 0: context.sendBroadcast(i); break;
        case 1: context.startActivity(i); break;
        case 2: context.startService(i); break;
      }
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

  // empty action for activity 42
  private void unusedAction42(String actionParameter) {}


   /**
    * Starts HttpGetTask on a new named thread and returns at once, passing the parameter
    * unchanged.
    */
   private void runHttpGet(String actionParameter) {
    HttpGetTask httpGetTask = new HttpGetTask(this, actionParameter);
    Thread t = new Thread(httpGetTask);
		t.setName( "runHttpGet_M");
		t.start();
  }

  /**
   * Same pattern as runHttpGet with HttpPostTask; the caller does not wait for the request.
   */
  private void runHttpPost(String actionParameter) {
    HttpPostTask httpPostTask = new HttpPostTask(this, actionParameter);
    Thread t = new Thread(httpPostTask);
    t.setName("runHttpPost_M");
    t.start();
  }


  /**
   * Counts vibratePattern calls over the life of this instance; each call schedules its pattern
   * 2500 ms later than the previous one.
   */
  private long vibrateCount;
  private void vibratePattern(String actionParameter) {
    Vibrator v = (Vibrator) context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
    long patternLong0, patternLong1, patternLong2, patternLong3;
    patternLong0 = patternLong1 = patternLong2 = patternLong3 = 0;
    // Each of the first four characters picks one pulse length: "2" is 200 ms, "1" is 50 ms, and
    // "0" or any other character leaves 0. A parameter shorter than four characters makes
    // substring throw.
    if( actionParameter.substring(0,1).equals("2") ) patternLong0 = 200;
    else if( actionParameter.substring(0,1).equals("1") ) patternLong0 = 50; 
    else if( actionParameter.substring(0,1).equals("0") ) patternLong0 = 0;
    if( actionParameter.substring(1,2).equals("2") ) patternLong1 = 200;
    else if( actionParameter.substring(1,2).equals("1") ) patternLong1 = 50;
    else if( actionParameter.substring(1,2).equals("0") ) patternLong1 = 0;
    if( actionParameter.substring(2,3).equals("2") ) patternLong2 = 200;
    else if( actionParameter.substring(2,3).equals("1") ) patternLong2 = 50;
    else if( actionParameter.substring(2,3).equals("0") ) patternLong2 = 0;
    if( actionParameter.substring(3,4).equals("2") ) patternLong3 = 200;
    else if( actionParameter.substring(3,4).equals("1") ) patternLong3 = 50;
    else if( actionParameter.substring(3,4).equals("0") ) patternLong3 = 0;
    // Off and on times alternate, starting with a 0 ms delay and with 400 ms pauses between
    // pulses; "2101" gives {0,200,400,50,400,0,400,50}.
    long[] pattern = {0, patternLong0, 400, patternLong1, 400, patternLong2, 400, patternLong3 };

    // hasVibrator exists only from API 11, so older devices skip the check and try to vibrate
    // inside a try block.
    if( Build.VERSION.SDK_INT > 10 ){
      if (v.hasVibrator()){
        // The third call (vibrateCount 2) starts 5000 ms after posting; the longest pattern,
        // "2222", lasts 2000 ms, so staggered patterns from one run do not overlap.
        new Handler(Looper.getMainLooper()).postDelayed(new VibrateTask(this, v, pattern), (vibrateCount*2500));
      } else{
        new Handler(Looper.getMainLooper()).post(new VibrateNoVibratorTask(this));
        Log.e(logTag, getString(R.string.device_has_no_vibrate_feature));
      }
    } else{
      try{
        new Handler(Looper.getMainLooper()).postDelayed(new VibrateTask(this, v, pattern), (vibrateCount*2500));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    vibrateCount++;
  }

  /**
   * Starts OpenMediaTask on its own thread with the raw parameter and returns immediately.
   */
  private void openMedia(String actionParameter) {
    OpenMediaTask omt = new OpenMediaTask(this, actionParameter);
    Thread t = new Thread(omt);
    t.setName("runOpenMedia");
    t.start();
  }

  
  private void unusedAction50(String s) {}

  /**
   * Blocks the calling thread for the given number of milliseconds, e.g. "1500" waits 1.5 s, by
   * waiting on this object's monitor in a loop until the end time passes. It returns false and
   * posts an error toast for non-numeric or negative input.
   */
  final Boolean waitForDelay(String actionParameter) {
    int toWait;
    toWait = -1;
    Boolean status = true;
    
    try {
      toWait = Integer.parseInt(actionParameter);
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
    }

    if (toWait >= 0) {
      final long endTime = System.currentTimeMillis() + toWait;
      while (System.currentTimeMillis() < endTime) {
        synchronized (this) {
          try {
            // wait releases the monitor, so other threads can still synchronize on this activity
            // during the delay; interruptions are swallowed and the loop recomputes the remaining
            // time.
            wait(endTime - System.currentTimeMillis());
          } catch (Exception e) {
          }
        }
      }
    } else {
      status = false;
      new Handler(Looper.getMainLooper()).post(new ActivityWaitErrorTask(this));
      Log.e(logTag, "wait activity error!");
    }

   return status;
  }

  /**
   * The parameter is "package/#/activity". Splitting with limit -1 keeps empty parts, so "pkg/#/"
   * gives an empty activity name. Without the separator, package_ keeps the whole string,
   * activity_ stays empty, and the task still starts.
   */
  private void launchAppActivity(String actionParameter){
    String package_, activity_;
    package_ = activity_ = "";

    String[] actionParts = actionParameter.split("/#/",-1);

    try{
      package_ = actionParts[0];
      activity_ = actionParts[1];
    }  catch (Exception e) {
      e.printStackTrace();
      Log.e(logTag, "wrong activity Launch parameter!");
    }

    LaunchAppActivityTask launchAppActivityTask = new LaunchAppActivityTask(this,package_, activity_, actionParameter);
    Thread t = new Thread(launchAppActivityTask);
    t.setName( "runLaunchAppActivity_thread");
    t.start();
  }

  /**
   * Formats the current time with weekday, date and year in the device locale and speaks it,
   * ignoring the parameter; if formatting throws, an empty string is passed to speak.
   */
  private void speakDate(String actionParameter) {
    String strDate = "";
    try {
      Calendar c = Calendar.getInstance();
      strDate = DateUtils.formatDateTime(context, c.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
    } catch (Exception e) {
      e.printStackTrace();
    }
    speak(strDate);
  }

  /**
   * Formats only the time of day for now and speaks it; the parameter is ignored, and a formatting
   * failure speaks an empty string.
   */
  private void speakTime(String actionParameter){
    String strTime = "";
    try {
      Calendar c = Calendar.getInstance();
      strTime = DateUtils.formatDateTime(context, c.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
    } catch (Exception e) {
      e.printStackTrace();
    }
    speak(strTime);
  }

  /**
   * Maps the choice to seconds: 1 is 300, 2 is 3600, 3 is 0, and 0 or any other number keeps 120.
   * A non-numeric parameter throws from parseInt, which is not caught here.
   */
  private void makeDiscoverable(String actionParameter) {
    int selectionInt = Integer.parseInt(actionParameter);
    int duration = 120; 
    switch (selectionInt) {
    case 1:
      duration = 300; //5 min
      break;
    case 2:
      duration = 3600; //60 min
      break;
    case 3:
      duration = 0; //Always on
      break;
    }
    Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
    discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);
    context.startActivity(discoverableIntent);
  }

  private void runTimer(String actionParameter){
    // Starts TimerTask on its own thread; this runner does not wait for or track the timer.
    TimerTask timerTask = new TimerTask(this, actionParameter);
    Thread t = new Thread(timerTask);
    t.setName("myKKTimerThread");
    t.start();
  }

  private void setVariable(String actionParameter) {
    // The variable is written by SetVariableTask on a new thread, so actions dispatched right
    // after may still see the old value.
    SetVariableTask setVariableTask = new SetVariableTask(this, actionParameter);
    Thread t = new Thread(setVariableTask);
    t.setName("mysetVarThread");
    t.start();
  }

  /**
   * Builds a FIRE_SETTING broadcast from a JSON description and delivers it to one target package.
   * The bundle holds the prefixed extras and is also attached under the BUNDLE extra.
   */
  private void fireLocaleSetting(final String para) {

    Bundle b = new Bundle();

    final Intent localeIntent = new Intent();

    try {
      JSONObject jp = new JSONObject(para);

      // Aauuto_BLURB and Aauuto_package are required: if either is missing, getString throws
      // JSONException and nothing is sent. The bookkeeping keys are removed so the loop does not
      // copy them as extras.
      String blurb = jp.getString("Aauuto_BLURB");
      jp.remove("Aauuto_BLURB");
      jp.remove("Aauuto_compo_label");
      String targetPkg = jp.getString("Aauuto_package");
      jp.remove("Aauuto_package");

      String k = "";
      Object o;
      String _k = "";
      for (Iterator<String> it=jp.keys(); it.hasNext();) {
        k = it.next();
        o = jp.get(k);

        // bundle extras go into the bundle and, except doubles, also into the intent
        if (k.startsWith("aauuto_bundle_")) {
          // The prefix is stripped, so "aauuto_bundle_level" becomes "level". JSON arrays, nested
          // objects and nulls match no branch and are dropped.
          _k = k.replace("aauuto_bundle_", "");
          if (o instanceof String) {
            b.putString(_k, (String) o);
            localeIntent.putExtra(_k, (String) o);
          } else if (o instanceof Integer) {
            b.putInt(_k, (Integer) o);
            localeIntent.putExtra(_k, (Integer) o);
          } else if (o instanceof Long) {
            b.putLong(_k, (Long) o);
            localeIntent.putExtra(_k, (Long) o);
          } else if (o instanceof Float) {
            b.putFloat(_k, (Float) o);
            localeIntent.putExtra(_k, (Float) o);
          } else if (o instanceof Boolean) {
            b.putBoolean(_k, (Boolean) o);
            localeIntent.putExtra(_k, (Boolean) o);
          } else if (o instanceof Double) {
            b.putDouble(_k, (Double) o);
          } else if (o instanceof String[]) {
            b.putStringArray(_k, (String[]) o);
            localeIntent.putExtra(_k, (String[]) o);
          } else if (o instanceof Parcelable) {
            b.putParcelableArrayList(_k, (ArrayList) o);
            localeIntent.putExtra(_k, (ArrayList) o);
          }
          continue;
        }

        // Keys without the prefix go only onto the intent, doubles included; e.g. {"mode":"on"}
        // adds the string extra mode=on.
        if (o instanceof String)
          localeIntent.putExtra(k, (String) o);
        else if (o instanceof Integer)
          localeIntent.putExtra(k, (Integer) o);
        else if (o instanceof Long)
          localeIntent.putExtra(k, (Long) o);
        else if (o instanceof Float)
          localeIntent.putExtra(k, (Float) o);
        else if (o instanceof Boolean)
          localeIntent.putExtra(k, (Boolean) o);
        else if (o instanceof Double)
          localeIntent.putExtra(k, (Double) o);
        else if (o instanceof String[])
          localeIntent.putExtra(k, (String[]) o);
        else if (o instanceof Parcelable)
          localeIntent.putExtra(k, (ArrayList) o);
      }

      // FIRE_SETTING is the default action; a string stored in the bundle under ACTION_FIRE
      // replaces it just below.
      localeIntent.setAction("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
      localeIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
      localeIntent.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Aauuto");
      localeIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", b);

      if (b.containsKey("com.twofortyfouram.locale.intent.extra.ACTION_FIRE"))
        localeIntent.setAction(b.getString("com.twofortyfouram.locale.intent.extra.ACTION_FIRE"));

      ComponentName cmp = null;
      PackageManager pm = context.getPackageManager();
      // Finds receivers for the built intent and takes the first one in the target package so the
      // broadcast is explicit; if none matches, setPackage still limits delivery to that package.
      List<ResolveInfo> l = pm.queryBroadcastReceivers(localeIntent, PackageManager.GET_INTENT_FILTERS);
      for (int i = 0; i < l.size(); i++) {
        ActivityInfo actInfo = l.get(i).activityInfo;
        if (actInfo.applicationInfo.packageName.equals(targetPkg)) {
          cmp = new ComponentName(actInfo.applicationInfo.packageName, actInfo.name);
          break;
        }
      }
      if (null != cmp)
        localeIntent.setComponent(cmp);
      else
        localeIntent.setPackage(targetPkg);

      // Ordered broadcast with no required permission and no result receiver.
      sendOrderedBroadcast(localeIntent, null);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts Aauuto_ConnectPlugin as a new-task activity with the action number in ACTIVITY and the
   * raw parameter in PARAMETER. dispatchAction uses it directly, and several setters delegate to
   * it on newer API levels; pluginLaunched is set first.
   */
  private void fireActivity(int activity, String actionParameter) {
    pluginLaunched = true;
    Log.e(logTag, "Fire activity: " + activity + " para: " + actionParameter);

    final Intent serviceIntent = new Intent(
            getBaseContext(), Aauuto_ConnectPlugin.class);
    serviceIntent.putExtra("ACTIVITY", activity);
    serviceIntent.putExtra("PARAMETER", actionParameter);
    serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    try {
      // Start the task
      context.startActivity(serviceIntent);
      // Waits 2000 ms on this object's monitor after startActivity, blocking the caller, so an
      // action run on the same thread right after starts at least 2 s later.
      final long endTime = System.currentTimeMillis() + 2000; // 2.0 sec
      while (System.currentTimeMillis() < endTime) {
        synchronized (this) {
          try {
            wait(endTime - System.currentTimeMillis());
          } catch (Exception e) {
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Looks up the rows of one activity key through singleActivityQueryUri and returns them as maps,
   * or null when there are none.
   */
  private List queryActivities(String activityKey) {
    final List activities = new ArrayList();
    final Uri.Builder loadUriBuilder = Aauuto_DBProvider.singleActivityQueryUri.buildUpon();
    loadUriBuilder.appendQueryParameter("ACTIVITY_KEY", activityKey);
    final Uri loadUri = loadUriBuilder.build();
    String[] columns = new String[]{ "activity_nr", "activity_para_1" };
    final CursorLoader cursorLoader = new CursorLoader(getBaseContext(), loadUri, columns, null, null, null);
    // loadInBackground runs the query synchronously on the calling thread, which is the main
    // thread when reached from onCreate through handleIntent.
    final Cursor localCursor = cursorLoader.loadInBackground();
    if( localCursor != null ){
      int nCount = localCursor.getCount();
      // An empty cursor is closed and the method returns null rather than an empty list; callers
      // check for both.
      if(nCount == 0){
        localCursor.close();
      } else{
        for( int i = 0 ; i < nCount ; i++ ){
          localCursor.moveToPosition(i);
          final Map activityMap = new HashMap();
          // Both columns are read as strings, so ACTIVITY_NR arrives as text such as "5" and must
          // be parsed before it can reach dispatchAction.
          activityMap.put("ACTIVITY_PARA", localCursor.getString(localCursor.getColumnIndexOrThrow("activity_para_1")));
          activityMap.put("ACTIVITY_NR", localCursor.getString(localCursor.getColumnIndexOrThrow("activity_nr")));
          activities.add(activityMap);
        }
        localCursor.close();
        return activities;
      }
    }
    return null;
  }
  
  /**
   * Same mapping as queryActivities, but filters by ACTIVITY_SCHEME_KEY against activityQueryUri,
   * so one call can return many rows.
   */
  private List queryActivitiesByScheme(String schemeKey) {
    final List activities = new ArrayList();
    final Uri.Builder loadUriBuilder = Aauuto_DBProvider.activityQueryUri.buildUpon();
    loadUriBuilder.appendQueryParameter("ACTIVITY_SCHEME_KEY", schemeKey);
    final Uri loadUri = loadUriBuilder.build();
    String[] columns = new String[]{ "activity_nr", "activity_para_1" };
    final CursorLoader cursorLoader = new CursorLoader(getBaseContext(), loadUri, columns, null, null, null);
    final Cursor localCursor = cursorLoader.loadInBackground();
    if( localCursor != null ){
      int nCount = localCursor.getCount();
      if(nCount == 0){
        localCursor.close();
      } else{
        for( int i = 0 ; i < nCount ; i++ ){
          localCursor.moveToPosition(i);
          final Map activityMap = new HashMap();
          activityMap.put("ACTIVITY_PARA", localCursor.getString(localCursor.getColumnIndexOrThrow("activity_para_1")));
          activityMap.put("ACTIVITY_NR", localCursor.getString(localCursor.getColumnIndexOrThrow("activity_nr")));
          activities.add(activityMap);
        }
        localCursor.close();
        return activities;
      }
    }
    return null;
  }

  /**
   * Action 38 sets the phone ringtone, 39 the notification sound and 40 the alarm sound; any other
   * number keeps TYPE_RINGTONE. The parameter is a URI string, and errors while writing the
   * default are printed and ignored.
   */
  private void setDefaultRingtone(int activity, String actionParameter) {
    int ringtone_type = RingtoneManager.TYPE_RINGTONE;

    switch (activity){
      case 38: ringtone_type = RingtoneManager.TYPE_RINGTONE; break;
      case 39: ringtone_type = RingtoneManager.TYPE_NOTIFICATION; break;
      case 40: ringtone_type = RingtoneManager.TYPE_ALARM; break;
    }

    Uri ringtone_uri = null;
    try{
      ringtone_uri = Uri.parse(actionParameter);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if( ringtone_uri != null){
      try {
        RingtoneManager.setActualDefaultRingtoneUri(context, ringtone_type, ringtone_uri);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows a toast and opens this app's write-settings permission page via a package: URI; the
   * setting that triggered it is not changed on this call.
   */
  private void openWriteSettings(){
    new Handler(Looper.getMainLooper()).post(new WriteSettingsToast(this));

    Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
    i.setData(Uri.parse("package:" + this.getPackageName()));
    context.startActivity(i);
  }

  /**
   * Written by addNewSsid just before AddSsidTask starts, since that task is given only this
   * activity.
   */
  String ssidName, ssidPassword, ssidSecurity;
  /**
   * Stores the parameter in ssid for ConnectSsidTask, which receives only this activity.
   */
  public void connectSsid(final String actionParameter) {
    this.ssid = actionParameter;

    final WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    // Wi-Fi is requested on before the thread starts, so the task begins with the radio on or
    // switching on.
    wifi.setWifiEnabled(true);

    ConnectSsidTask connectSsid = new ConnectSsidTask(this);

    Thread t = new Thread(connectSsid);
    t.setName("run_connect_ssid_thread");
    t.start();
  }

    String ssid;
    String resolvedSsid;
    String encryption;
    /**
     * Passed as the configuration argument to setWifiApEnabled; no method in this class assigns
     * it.
     */
    private WifiConfiguration apConfig;
    /**
     * Parameter 0 turns the hotspot off, 1 turns it on and 2 toggles it.
     */
    public void setHotspot(final String actionString){
        int desiredState = -1;
        try{
            desiredState = Integer.parseInt(actionString.toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            desiredState = 4;
        }
        switch (desiredState) {
            case 0: // Off case
                WifiManager offManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                // setWifiApEnabled is not public API, so it is found by name among WifiManager's
                // declared methods and invoked by reflection; if no such method exists the loop
                // does nothing.
                for (Method m : offManager.getClass().getDeclaredMethods()) {
                    if (m.getName().equals("setWifiApEnabled")) {
                        try {
                            m.invoke(offManager, apConfig, false);
                            if (!offManager.isWifiEnabled()) { // turn WiFi back on once the hotspot is off
                                offManager.setWifiEnabled(true);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1: // On case
                WifiManager onManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                // Station Wi-Fi is switched off before the hotspot is enabled.
                if (onManager.isWifiEnabled()) {
                    onManager.setWifiEnabled(false);
                }
                for (Method m : onManager.getClass().getDeclaredMethods()) {
                    if (m.getName().equals("setWifiApEnabled")) {
                        try {
                            m.invoke(onManager, apConfig, true);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2: // Toggle case
                String apState = "";
                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                for (Method m : wifiManager.getClass().getDeclaredMethods()) {
                    if (m.getName().equals("getWifiApState")) {
                        try {
                            // The state comes back boxed and is compared through its string form.
                            apState = m.invoke(wifiManager).toString();
                            Log.v("aauto hotspot", apState);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // A state string of "13" runs the same steps as case 0, and any other
                        // value runs those of case 1.
                        if("13".equals(apState)) {
                            WifiManager toggleOffManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                            for (Method p : toggleOffManager.getClass().getDeclaredMethods()) {
                                if (p.getName().equals("setWifiApEnabled")) {
                                    try {
                                        p.invoke(toggleOffManager, apConfig, false);
                                        if (!toggleOffManager.isWifiEnabled()) { // turn WiFi back on once the hotspot is off
                                            toggleOffManager.setWifiEnabled(true);
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            WifiManager toggleOnManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                            if (toggleOnManager.isWifiEnabled()) {
                                toggleOnManager.setWifiEnabled(false);
                            }
                            for (Method p : toggleOnManager.getClass().getDeclaredMethods()) {
                                if (p.getName().equals("setWifiApEnabled")) {
                                    try {
                                        p.invoke(toggleOnManager, apConfig, true);
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // A failed parse maps to 4 and only posts the error toast; 3 and numbers above 4 do
            // nothing.
            case 4:
                new Handler(Looper.getMainLooper()).post(new HotspotErrorTask(this));
                break;
        }
    }

  /**
   * Above API 16 the plugin handles action 32 with the raw parameter; older versions write
   * STAY_ON_WHILE_PLUGGED_IN directly.
   */
  public void setStayAwake(String actionParameter){
    if( Build.VERSION.SDK_INT > 16 ){
      fireActivity(32,actionParameter);
    }
    else{
      int value = -1;
      try{
        value = Integer.parseInt(actionParameter);
      } catch (NumberFormatException nfe) {
        nfe.printStackTrace();
      }
      switch (value) {
        case 0:
          try{
            // Each case writes its own number, so 0 through 3 are stored unchanged; any other
            // value, including unparsable text at -1, posts the error toast.
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.STAY_ON_WHILE_PLUGGED_IN, 0);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 1:
          try{
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.STAY_ON_WHILE_PLUGGED_IN, 1);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 2:
          try{
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.STAY_ON_WHILE_PLUGGED_IN, 2);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case 3:
          try{
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.STAY_ON_WHILE_PLUGGED_IN, 3);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        default:
          new Handler(Looper.getMainLooper()).post(new StayAwakeErrorTask(this));
          break;
      }
    }
  }

  /**
   * On API 23+ without write permission it opens the permission screen and skips the change; the
   * compound condition reduces to SDK >= 23 && !canWrite.
   */
  public void setScreenTimeout(String actionParameter){
    if( android.os.Build.VERSION.SDK_INT >= 23 && !(Build.VERSION.SDK_INT <= 22 || android.provider.Settings.System.canWrite(this)) ){
      openWriteSettings();
    } else{
      int value = -1;
      try{
        value = Integer.parseInt(actionParameter);
      } catch (NumberFormatException nfe) {
        nfe.printStackTrace();
      }
      // The parameter is an index, not milliseconds: 1 is 15000 ms (15 s), 3 is 60000 ms (1 min),
      // 7 is 1800000 ms, and 0 writes 0. Anything else, including unparsable text, posts the error
      // toast.
      switch (value) {
        case 0:
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
          break;
        case 1:
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
          break;
        case 2:
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
          break;
        case 3:
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
          break;
        case 4: // 2 min
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
          break;
        case 5: // 5 min
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);
          break;
        case 6: // 10 min
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
          break;
        case 7: // 30 min
          android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
          break;
        default:
          new Handler(Looper.getMainLooper()).post(new ScreenTimeoutErrorTask(this));
          break;
      }
    }
  }

  /**
   * The format is a two-digit name length, the name, one security character, then the password.
   * "04Home1secret" gives name "Home", security "1" and password "secret". A first pair that is
   * not numeric, or a length past the end, throws.
   */
  public void addNewSsid(String actionParameter){
    String nameLengthString = actionParameter.substring(0, 2);
    int nameLength = Integer.parseInt(nameLengthString);

    String ssidName = actionParameter.substring(2,nameLength+2);
    String ssidSecurity = actionParameter.substring(nameLength+2,nameLength+3);
    String ssidPassword;
    ssidPassword = actionParameter.substring(nameLength+3);

    // Stored in fields before the thread starts because AddSsidTask is given only this activity.
    this.ssidName = ssidName;
    this.ssidPassword = ssidPassword;
    this.ssidSecurity = ssidSecurity;

    AddSsidTask addSsid= new AddSsidTask(this);
    Thread t = new Thread(addSsid);
    t.setName("runAddNewSSID");
    t.start();
  }
  
  /**
   * Expands placeholders only when the text contains "%_"; other text is returned as is.
   */
  public String resolveVariables( final String data ){
	  
	    return ((data.contains("%_"))?variableResolver.replacePlaceholders(data):data);
  }
  
  /**
   * Reads the whole stream as UTF-8 lines and joins them without separators, because readLine
   * drops line endings, so "a\nb" becomes "ab".
   */
  public String readStream(final InputStream inputStream) {
		String inputStr = null;
		StringBuilder buf = null;
		try {
			if (inputStream != null) {
			  BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream, "UTF-8"));
			  buf = new StringBuilder();
			  while ((inputStr = reader.readLine()) != null) {
				buf.append(inputStr);
			  }
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			buf = null;
		}
		// A single space, not an empty string, is returned for a null stream or a read failure.
		return (buf != null) ? buf.toString() : " ";
  }
  
  
  /**
   * Like resolveVariables, but substitutes from the given list instead of the resolver's own data.
   */
  public String resolveVariablesWithList( final String data, final ArrayList vars ){	  
	    return ((data.contains("%_"))?variableResolver.replaceVariables(data,vars):data);
  }  
  
  /**
   * Routes one numeric action key to its method with the raw parameter. Actions 2, 41, 49, 59, 61
   * and 62 go straight to the plugin activity, each with its 2 s wait.
   */
  public void dispatchAction(final int actionKey, final String actionParameter) {

    switch (actionKey) {
      case 1:
        dialNumber(actionParameter);
        break;
      case 2:
        forwardToPlugin(actionParameter);
        break;
      case 3:
        runBrowse(actionParameter);
        break;
      case 4:
        runNavigation(actionParameter);
        break;
      case 5:
        runWifi(actionParameter);
        break;
      case 6:
        setBluetooth(actionParameter);
        break;
      case 7:
        setRingerMode(actionParameter);
        break;
      case 8:
        toggleAirplaneMode(actionParameter);
        break;
      case 9:
        launchApp(actionParameter);
        break;
      case 10:
        unusedAction10(actionParameter);
        break;
      case 11:
        waitForDelay(actionParameter);
        break;
      case 12:
        pressMediaKey(actionParameter);
        break;
      case 13:
        showMessage(actionParameter);
        break;
      case 14:
        insertCalendarEvent(actionParameter);
        break;
      case 15:
        fireCalendar(actionParameter);
        break;
      case 16:
        openHome(actionParameter);
        break;
      case 17:
        setRingVolume(actionParameter);
        break;
      case 18:
        setMusicVolume(actionParameter);
        break;
      case 19:
        speak(actionParameter);
        break;
      case 20:
        setAutoSync(actionParameter);
        break;
      case 21:
        setAutoRotate(actionParameter);
        break;
      case 22:
        setMobileData(actionParameter);
        break;
      case 23:
        startAlarm(actionParameter);
        break;
      case 24:
        startAlarmTimer(actionParameter);
        break;
      case 25:
        setBrightness(actionParameter);
        break;
      case 26:
        setCarMode(actionParameter);
        break;
      case 27:
        setHotspot(actionParameter);
        break;
      case 28: 
        connectSsid(actionParameter);
        break;
      case 29: 
        setAlarmVolume(actionParameter);
        break;
      case 30:
        sendSecretCode(actionParameter);
        break;
      case 31:
        setScreenTimeout(actionParameter);
        break;
      case 32:
        setStayAwake(actionParameter);
        break;
      case 33:
        addNewSsid(actionParameter);
        break;
      case 35:
        speakTime(actionParameter);
        break;
      case 36:
        launchAppActivity(actionParameter);
        break;
      case 37:
        makeDiscoverable(actionParameter);
        break;
      case 38:
        setDefaultRingtone(38, actionParameter);
        break;
      case 39:
        setDefaultRingtone(39, actionParameter);
        break;
      case 40:
        setDefaultRingtone(40, actionParameter);
        break;
      case 41:
        fireActivity(41, actionParameter);
        break;
      case 42:
        unusedAction42(actionParameter);
        break;
      case 43:
        fireIntentFromJson(actionParameter);
        break;
      case 45:
        // Actions 45 to 47 go to the plugin only on API 11 and later; on older devices they do
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { fireActivity(45, actionParameter); } break;
      case 46:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { fireActivity(46, actionParameter); } break;
      case 47:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { fireActivity(47, actionParameter); } break;
      case 48:
        runUri(actionParameter);
        break;
      case 49:
        fireActivity(49, actionParameter);
        break;
      case 50:
        unusedAction50(actionParameter);
        break;
      case 51:
        runTimer(actionParameter);
        break;
      case 52: 
        openMedia(actionParameter);
        break;
      case 53:
        vibratePattern(actionParameter);
        break;
      case 54:
        runHttpGet(actionParameter);
        break;
      case 55:
        runHttpPost(actionParameter);
        break;
      case 56:
        setVariable(actionParameter);
        break;
      case 57:
        speakDate(actionParameter);
        break;
      case 58:
        setAutoBrightness(actionParameter);
        break;
      case 59:
        fireActivity(59,actionParameter);
        break;
      case 60:
        fireLocaleSetting(actionParameter);
        break;
      case 61:
        fireActivity(61,actionParameter);
        break;
      case 62:
        fireActivity(62,actionParameter);
        break;
      // Unlisted keys, such as 34, 44 or anything above 62, are ignored.
      default:
        break;
    }
  }

	public void runWifi(String actionParameter){	  
	  // Wi-Fi changes run in WifiTask on a new thread, so this returns before the state has
	  // changed.
	  WifiTask wifiTask = new WifiTask( this, actionParameter);
	  Thread t = new Thread(wifiTask);
	  t.setName("runWifiThread");
	  t.start();
  }
  
  /**
   * Posts a toast when the mode cannot be determined.
   */
  public void setRingerMode(String actionParameter) {
    // Accepts the mode as a number or as one of the localized mode names
    AudioManager am = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
    int mode;
    
    try{
      mode = Integer.parseInt(actionParameter.toString());
    } catch (NumberFormatException nfe) {
      System.out.println("Could not parse " + nfe);
      mode = -1;
    }
    
    // Reached only when the text is not an integer; it is then matched against the localized
    // silent, vibrate and normal labels.
    if( mode == -1){
    
      if( actionParameter.equals("0") || actionParameter.equals("1") || actionParameter.equals("2"))
        mode = Integer.parseInt(actionParameter);
      else if(actionParameter.equals(context.getString(R.string.sp_silent)))
        mode = AudioManager.RINGER_MODE_SILENT;
      else if(actionParameter.equals(context.getString(R.string.sp_vibrate)))
        mode = AudioManager.RINGER_MODE_VIBRATE;
      else if(actionParameter.equals(context.getString(R.string.sp_normal)))
        mode = AudioManager.RINGER_MODE_NORMAL;
    }
    
    // A parsed integer is passed to setRingerMode as is; only an unmatched label posts the toast.
    if(mode != -1)
      am.setRingerMode(mode);
    else{
      new Handler(Looper.getMainLooper()).post(new RingerMissingToast(this));
    }
  }

  /**
   * 0 turns Bluetooth off, 1 turns it on and 2 toggles it; invalid input posts a toast.
   */
  public void setBluetooth(String actionParameter){
    int desiredState;
    try{
      desiredState = Integer.parseInt(actionParameter);
    } catch ( NumberFormatException nfe){
      desiredState = -1; // to make sure if parse ever fails
      nfe.printStackTrace();
    }
    // parseInt accepts negative numbers, so every negative value is folded into -1 and gets the
    // toast.
    if( desiredState <= -1){ desiredState = -1; } // negative values count as invalid

    final BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
    
    switch(desiredState){
    case -1: // Invalid
      new Handler(Looper.getMainLooper()).post(new BluetoothMissingToast(this));
      break;
    case 0: // Off
      a.disable();
      break;
    case 1: // On
      a.enable();
      break;
    case 2: // Toggle
      if (!a.isEnabled()) {
        a.enable();
      } else {
        a.disable();
      }
      break;
    // 3 and 4 behave exactly like 1 and 2, and values above 4 fall to default and do nothing.
    case 3: // Legacy On
      a.enable();
      break;
    case 4: // Legacy Toggle
      if (!a.isEnabled()) {
        a.enable();
      } else {
        a.disable();
      }
      break;
    default:
      break;
    }
  }

	public void runNavigation(String actionParameter){
	  // Navigation is handed to NavigationTask on a new thread with the raw parameter.
	  NavigationTask navTask = new NavigationTask( this, actionParameter);
	  Thread t = new Thread(navTask);
	  t.setName("runNavThread");
	  t.start();	  
  }

  public void runBrowse(String actionParameter){
    // Opens the parameter through OpenUrlTask on its own thread; runUri uses OpenBrowserTask for
    // action 48.
    OpenUrlTask myBrowseThread = new OpenUrlTask(this,actionParameter);
    Thread t = new Thread(myBrowseThread);
    t.setName("myBrowseThread");
    t.start();
  }

  public void runUri(String actionParameter){
    // Started on its own thread like runBrowse, but with OpenBrowserTask.
    OpenBrowserTask myURIThread = new OpenBrowserTask(this,actionParameter);
    Thread t = new Thread(myURIThread);
    t.setName("myURIThread");
    t.start();
  }

  /**
   * Accepts a mode command or a fixed brightness level.
   */
  public void setBrightness(String actionParameter){
    if( android.os.Build.VERSION.SDK_INT >= 23 && !(Build.VERSION.SDK_INT <= 22 || android.provider.Settings.System.canWrite(this)) ){
      openWriteSettings();
    } else{
      int desiredState = -100;
      try{
        desiredState = Integer.parseInt(actionParameter);
      } catch (NumberFormatException nfe) {
        nfe.printStackTrace();
      }
      // The localized on, off and toggle labels, or the codes -20, -10 and -30, select automatic,
      // manual or toggle. desiredState starts at -100, so text that does not parse matches no
      // code.
      if( getString(R.string.sp_on).equals(actionParameter.toString()) || desiredState == -20 ){
        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
      }
      else if( getString(R.string.sp_off).equals(actionParameter.toString()) || desiredState == -10 ){
        android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      }
      else if( getString(R.string.sp_toggle).equals(actionParameter.toString()) || desiredState == -30 ){
        // Reads the current mode with manual as the default; a value that is neither automatic nor
        // manual leaves the mode unchanged.
        int brightnessMode = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if( brightnessMode  == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ){ // is on
          android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        else if( brightnessMode  == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL ){ // is off
          android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
      }
      else{
        int value = -1;
        try{
          value = Integer.valueOf(actionParameter);
        } catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        }
        // Any other number from 0 to 255 becomes the manual level; "128" writes 128 and then
        // switches to manual mode so that level is used.
        if( value >= 0 && value <= 255 ){
          android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, value);
          android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        else{
          new Handler(Looper.getMainLooper()).post(new BrightnessErrorToast(this));
        }
      }
    }
  }

  /**
   * On API 21 and later, writes an adjustment between -1 and 1 to screen_auto_brightness_adj; on
   * API 20 and below it does nothing.
   */
  public void setAutoBrightness(String actionParameter){
    if( android.os.Build.VERSION.SDK_INT >= 23 && !(Build.VERSION.SDK_INT <= 22 || android.provider.Settings.System.canWrite(this)) ){
      openWriteSettings();
    }
    else if( Build.VERSION.SDK_INT > 20 ){
      float value = -5;
      try{
        value = Float.valueOf(actionParameter);
      } catch (NumberFormatException nfe) {
        nfe.printStackTrace();
      }
      // Accepts -1 to 1 inclusive, e.g. "0.5"; unparsable text keeps -5 and posts the error toast.
      if( value >= -1 && value <= 1 ){
        android.provider.Settings.System.putFloat(context.getContentResolver(), "screen_auto_brightness_adj", value);
      } else{
        new Handler(Looper.getMainLooper()).post(new BrightnessErrorToast(this));
      }
    }
  }
  
  public void dialNumber(String actionParameter){
  	// Dialing is done by DialNumberRunnable on a separate thread with the raw number text.
  	DialNumberRunnable myDialThread = new DialNumberRunnable(this,actionParameter);
  	Thread t = new Thread(myDialThread);
  	t.setName("myDialThread");
  	t.start();
  }

  /**
   * Action 2 goes straight to the plugin activity with the raw parameter, including the 2 s wait
   * in fireActivity.
   */
  public void forwardToPlugin(final String actionParameter){
    fireActivity(2,actionParameter);
  }

  public void unusedAction10(final String actionParameter){
  }

  public void sendSecretCode(final String actionParameter){
    try{
      String strSecretCode = "android_secret_code://"+actionParameter;
      Intent i = new Intent("android.provider.Telephony.SECRET_CODE",Uri.parse(strSecretCode));
      context.sendBroadcast(i);
    } catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Re-reads the default preferences into prefs before starting the alarm thread.
   */
  public void startAlarm(final String actionParameter){
  	prefs = PreferenceManager.getDefaultSharedPreferences( this );
    SetAlarmRunnable alarmTask = new SetAlarmRunnable(this, actionParameter);
  	Thread t = new Thread(alarmTask);
  	t.setName("myAlarmThread");
  	t.start();
  }

  public void startAlarmTimer(final String actionParameter){
  	// Like startAlarm but with SetTimerAlarmRunnable, and without refreshing prefs first.
  	SetTimerAlarmRunnable alarmTimerTask = new SetTimerAlarmRunnable(this, actionParameter);
  	Thread t = new Thread(alarmTimerTask);
  	t.setName("myAlarmTimerThread");
  	t.start();
  }

  public void launchApp(final String actionParameter){
    // AppLauncher receives this activity and the raw parameter and runs on its own thread.
    AppLauncher launchAppTask = new AppLauncher(this, actionParameter);
  	Thread t = new Thread(launchAppTask);
  	t.setName( "LaunchApp");
  	t.start();
  }

  /**
   * Sends the text to Aauuto_TTS_BGServ in the SPEAK extra; each call is a separate startService
   * request.
   */
  public void speak(String actionParameter) {	  
  	Intent serviceIntent = new Intent( this, Aauuto_TTS_BGServ.class);  	
  	serviceIntent.putExtra( "SPEAK", actionParameter);
  	startService(serviceIntent);
  }

  /**
   * Takes a percentage from 0 to 100 of the ring stream's maximum.
   */
  public void setRingVolume(String actionParameter){
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int currVolumeRing = audioManager.getStreamVolume(AudioManager.STREAM_RING);
    int desiredVolumeRing = 0;
    int value;
    Boolean valueCheck = false;
    try{
      value = Integer.parseInt(actionParameter);
      if( value >= 0 && value <= 100 ){ valueCheck = true; }
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      // Non-numeric input posts the parse-error toast and returns; numeric input outside 0..100
      // gets the range toast below instead.
      new Handler(Looper.getMainLooper()).post(new RingVolumeErrorTask(this));
      return;
    }
    if ( valueCheck ) {
      desiredVolumeRing = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
      // Integer division truncates: a maximum of 7 at 50 percent gives 7*50/100 = 3.
      desiredVolumeRing = desiredVolumeRing * value / 100;
      audioManager.setStreamVolume(AudioManager.STREAM_RING, desiredVolumeRing, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
    } else{
      new Handler(Looper.getMainLooper()).post(new RingVolumeRangeTask(this));
    }
  }

  /**
   * Same scaling as setRingVolume on the music stream, e.g. a maximum of 15 at 40 percent gives 6,
   * without FLAG_ALLOW_RINGER_MODES.
   */
  public void setMusicVolume(String actionParameter){
  	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  	int currVolumeMusic = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  	int desiredVolumeMusic = 0;
    int value;
    Boolean valueCheck = false;
    try{
      value = Integer.parseInt(actionParameter);
      if( value >= 0 && value <= 100 ){ valueCheck = true; }
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      new Handler(Looper.getMainLooper()).post(new MusicVolumeErrorTask(this));
      return;
    }
    if ( valueCheck ) {
      desiredVolumeMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      desiredVolumeMusic = desiredVolumeMusic * value / 100;
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, desiredVolumeMusic, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    } else{
      new Handler(Looper.getMainLooper()).post(new MusicVolumeRangeTask(this));
    }
  }

  /**
   * Same percentage scaling on the alarm stream, e.g. a maximum of 7 at 100 percent gives 7; it
   * has its own error and range toasts.
   */
  public void setAlarmVolume(String actionParameter){
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int currVolumeAlarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    int desiredVolumeAlarm = 0;
    int value;
    Boolean valueCheck = false;
    try{
      value = Integer.parseInt(actionParameter);
      if( value >= 0 && value <= 100 ){ valueCheck = true; }
    } catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      new Handler(Looper.getMainLooper()).post(new AlarmVolumeErrorTask(this));
      return;
    }
    if ( valueCheck ) {
      desiredVolumeAlarm = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
      desiredVolumeAlarm = desiredVolumeAlarm * value / 100;
      audioManager.setStreamVolume(AudioManager.STREAM_ALARM, desiredVolumeAlarm, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
    } else{
      new Handler(Looper.getMainLooper()).post(new AlarmVolumeRangeTask(this));
    }
  }

  /**
   * Turns master auto-sync off, on or toggles it.
   */
  public void setAutoSync(String actionParameter) {
  	int desiredState;
  	try{
      desiredState = Integer.parseInt(actionParameter.toString());
	  } catch (NumberFormatException nfe) {
	  	System.out.println("Could not parse " + nfe);
	    desiredState = 4;
	  }
    // 4 also marks a failed parse; the localized off, on and toggle labels are tried then, and if
    // none matches the toast is posted. Parsed values other than 0, 1, 2 and 4 do nothing.
    if (desiredState == 4) {
      if (actionParameter.equals(context.getString(R.string.sp_off)))
        desiredState = 0;
      else if (actionParameter.equals(context.getString(R.string.sp_on)))
        desiredState = 1;
      else if (actionParameter.equals(context.getString(R.string.sp_toggle)))
        desiredState = 2;
    }
	  switch (desiredState) {
  	  case 0: // Off
  	    ContentResolver.setMasterSyncAutomatically(false);
  	    break;
  	  case 1: // On
  	    ContentResolver.setMasterSyncAutomatically(true);
  	    break;
  	  case 2: // Toggle
        boolean isAutoSyncOn = ContentResolver.getMasterSyncAutomatically();
        if( isAutoSyncOn ) {
          ContentResolver.setMasterSyncAutomatically(false);
        } else{
          ContentResolver.setMasterSyncAutomatically(true);
        }
        break;
  	  case 4:
        new Handler(Looper.getMainLooper()).post(new AutoSyncErrorToast(this));
  	    break;
    }
  }

  /**
   * Turns mobile data off (0), on (1) or toggles it (2).
   */
  public void setMobileData(String actionParameter) {
  	int desiredState = 4;
    try{
      desiredState = Integer.parseInt(actionParameter.toString());
    } catch (NumberFormatException nfe) {
      System.out.println("Could not parse " + nfe);
  	}
    // Up to API 20 the hidden ConnectivityManager setter is called by reflection; later versions
    // hand action 22 and the raw parameter to the plugin.
    if( Build.VERSION.SDK_INT <= 20 ){
      switch (desiredState) {
        case 0: // Off
          ConnectivityManager dataManager;
    		  dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		  Method dataMtd;
          try {
    		  	dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled",Boolean.TYPE);
    		  	dataMtd.setAccessible(true);
    		  	dataMtd.invoke(dataManager, false);
    		  } catch (NoSuchMethodException e) {
    		  	e.printStackTrace();
    		  } catch (IllegalArgumentException e) {
    		  	e.printStackTrace();
    		  } catch (IllegalAccessException e) {
    		  	e.printStackTrace();
    		  } catch (InvocationTargetException e) {
    		  	e.printStackTrace();
    		  }
    		  break;
        case 1: // On
          ConnectivityManager dataManagerOn;
          dataManagerOn  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          Method dataMtdOn;
          try {
            dataMtdOn = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled",Boolean.TYPE);
            dataMtdOn.setAccessible(true);
            dataMtdOn.invoke(dataManagerOn, true);
          } catch (NoSuchMethodException e) {
            e.printStackTrace();
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          } catch (InvocationTargetException e) {
            e.printStackTrace();
          }
    		  break;
        case 2: // Toggle
          // Starts true, so a failed read of the current state falls into the turn-off branch.
          boolean mobileDataEnabled = true;
          ConnectivityManager dataManagerT;
          dataManagerT  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          Method dataMtdT;
          String methodName = "getMobileDataEnabled";
          for(Method method : dataManagerT.getClass().getDeclaredMethods()) {
            if(method.getName().equals(methodName)) {
              try {
                mobileDataEnabled = (Boolean)method.invoke(dataManagerT);
              } catch (IllegalArgumentException e) {
                e.printStackTrace();
              } catch (IllegalAccessException e) {
                e.printStackTrace();
              } catch (InvocationTargetException e) {
                e.printStackTrace();
              }
              if( mobileDataEnabled ) { // already on
                // Turn off
                try {
                  dataMtdT = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                  dataMtdT.setAccessible(true);
                  dataMtdT.invoke(dataManagerT, false);
                } catch (NoSuchMethodException e) {
                  e.printStackTrace();
                } catch (IllegalArgumentException e) {
                  e.printStackTrace();
                } catch (IllegalAccessException e) {
                  e.printStackTrace();
                } catch (InvocationTargetException e) {
                  e.printStackTrace();
                }
              }else { // already off
                // Turn on
                try {
                  dataMtdT = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                  dataMtdT.setAccessible(true);
                  dataMtdT.invoke(dataManagerT, true);
                } catch (NoSuchMethodException e) {
                  e.printStackTrace();
                } catch (IllegalArgumentException e) {
                  e.printStackTrace();
                } catch (IllegalAccessException e) {
                  e.printStackTrace();
                } catch (InvocationTargetException e) {
                  e.printStackTrace();
                }
              }
            }
          }
          break;
        case 4:
          new Handler(Looper.getMainLooper()).post(new MobileDataErrorToast(this));
          break;
      }
    }
    else{
      fireActivity(22,actionParameter);
    }
  }

  /**
   * Sets ACCELEROMETER_ROTATION to 0 or 1, or flips it; unparsable text maps to 4 and posts the
   * error toast, and 3 or values above 4 do nothing.
   */
  public void setAutoRotate(String actionParameter) {
    if( android.os.Build.VERSION.SDK_INT >= 23 && !(Build.VERSION.SDK_INT <= 22 || android.provider.Settings.System.canWrite(this)) ){
      openWriteSettings();
    } else{
      int desiredState;
    	try{
    	  desiredState = Integer.parseInt(actionParameter.toString());
    	} catch (NumberFormatException nfe) {
    		System.out.println("Could not parse " + nfe);
        desiredState = 4;
    	}
      switch (desiredState) {
        case 0: // Off
          android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
          break;
        case 1: // On
          android.provider.Settings.System.putInt(context.getContentResolver() , android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
          break;
        case 2: // Toggle
          boolean rotateState =  android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
          android.provider.Settings.System.putInt(context.getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, (rotateState) ? 0 : 1);
          break;
        case 4:
          new Handler(Looper.getMainLooper()).post(new AutoRotateErrorToast(this));
          break;
      }
    }
  }

  /**
   * Car mode off goes back to the normal home screen and on goes to the car home. Values other
   * than 0 to 2, including unparsable text, post the error toast.
   */
  public void setCarMode(String actionParameter) {
    UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    int desiredState;
    try{
      desiredState = Integer.parseInt(actionParameter.toString());
    } catch (NumberFormatException nfe) {
      System.out.println("Could not parse " + nfe);
      desiredState = -1;
    }
    switch (desiredState) {
      case 0: // Off
        manager.disableCarMode(UiModeManager.DISABLE_CAR_MODE_GO_HOME);
        break;
      case 1: // On
        manager.enableCarMode(UiModeManager.ENABLE_CAR_MODE_GO_CAR_HOME);
        break;
      case 2: // Toggle
        if ( manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR) {
          manager.disableCarMode(UiModeManager.DISABLE_CAR_MODE_GO_HOME);
        } else{
          manager.enableCarMode(UiModeManager.ENABLE_CAR_MODE_GO_CAR_HOME);
        }
        break;
      default:
        new Handler(Looper.getMainLooper()).post(new CarModeErrorToast(this));
        break;
    }
  }

  /**
   * Above API 16 the plugin handles action 8 with the raw parameter. Older versions write the
   * airplane setting directly and announce the change with ACTION_AIRPLANE_MODE_CHANGED.
   */
  public void toggleAirplaneMode(String actionParameter) {
  	int desiredState;
    if( Build.VERSION.SDK_INT > 16 ){
      airplaneLaunched = true;
      fireActivity(8,actionParameter);
    }
    else{
    	try{
            desiredState = Integer.parseInt(actionParameter.toString());
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            desiredState = 4;
        }
        // 4 marks a failed parse; the localized off, on and toggle labels are then tried, and an
        // unmatched label leaves 4 for the toast.
        if (desiredState == 4) {
        if (actionParameter.equals("0") || actionParameter.equals("1") || actionParameter.equals("2"))
            desiredState = Integer.parseInt(actionParameter);
        else if (actionParameter.equals(context.getString(R.string.sp_off)))
            desiredState = 0;
        else if (actionParameter.equals(context.getString(R.string.sp_on)))
            desiredState = 1;
        else if (actionParameter.equals(context.getString(R.string.sp_toggle)))
            desiredState = 2;
        }
        switch (desiredState) {
    	case 0: // Off
    	    try{
    	    	// The setting write and the broadcast are in separate try blocks, so the broadcast
    	    	// is still sent if the write fails.
    	    	android.provider.Settings.System.putInt(
    	    			context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    	    }catch (Exception e) {
    	    	e.printStackTrace();
    	    }
    	    try{
      	    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      	    intent.putExtra("state", false);
      	    context.sendBroadcast(intent);
    	    } catch (Exception e) {
    	    	e.printStackTrace();
        	}
    	    break;
    	case 1: // On
    	    try{
    	    	android.provider.Settings.System.putInt(
    	    			context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
    	    }catch (Exception e) {
    	    	e.printStackTrace();
    	    }
    	    try {
      	    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      	    intent.putExtra("state", true);
      	    context.sendBroadcast(intent);
    	    } catch (Exception e) {
            e.printStackTrace();
          }
        break;
    	case 2: // Toggle
    	    // Toggle reads the current value (default 0), writes the opposite, and broadcasts the
    	    // new state.
    	    boolean airplaneState =  android.provider.Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    	    try{
    	    	android.provider.Settings.System.putInt(context.getContentResolver() , Settings.Global.AIRPLANE_MODE_ON, (airplaneState) ? 0 : 1);
    	    } catch (Exception e) {
        	e.printStackTrace();
          }
    	    try{
      	    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      	    intent.putExtra("state", !airplaneState);
      	    context.sendBroadcast(intent);
    	    } catch (Exception e) {
    		e.printStackTrace();
    	    }
    	    break;
    	case 4: 
            new Handler(Looper.getMainLooper()).post(new AirplaneErrorToast(this));
    	    break;
          }
    }
  }

  /**
   * Sends a synthetic media key press as a down and up pair; 0 to 7 choose the key, and any other
   * value, including unparsable text, keeps play/pause.
   */
  public void pressMediaKey(String actionParameter){
  	int desiredState;
    try{
      desiredState = Integer.parseInt(actionParameter.toString());
    } catch (NumberFormatException nfe) {
      System.out.println("Could not parse " + nfe);
      desiredState = -1;
    }
    int keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    switch (desiredState) {
      case 0: // Play/Pause
        keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        break;
      case 1: // Play
        keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
        break;
      case 2: // Pause
        keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
        break;
      case 3: // Stop
        keyCode = KeyEvent.KEYCODE_MEDIA_STOP;
        break;
      case 4: // Next
        keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
        break;
      case 5: // Previous
        keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        break;
      case 6: // Fast Forward
        keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
        break;
      case 7: // Rewind
        keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
        break;
    }
    // Both events are stamped in the past relative to uptime: at uptime 10000 the down event is
    // 9960/9970 and the up event 9980/9990, so up follows down.
    long eventTime = SystemClock.uptimeMillis() - 40;
    KeyEvent downEvent = new KeyEvent(eventTime, eventTime + 10,
    		KeyEvent.ACTION_DOWN, keyCode, 0);
    Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
    downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
    // Each event is sent as an ordered broadcast, so receivers get it in priority order and one of
    // them can stop it.
    context.sendOrderedBroadcast(downIntent, null);
    KeyEvent upEvent = new KeyEvent(eventTime + 20, eventTime + 30,
    		KeyEvent.ACTION_UP, keyCode, 0);
    Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
    upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
    context.sendOrderedBroadcast(upIntent, null);
  }

  public void showMessage(String actionParameter){
    // The toast is posted to the main looper, so this can be called from any thread.
    new Handler(Looper.getMainLooper()).post(new ShowMessageToast(this, actionParameter));
  }

  /**
   * Sends action 15 to the plugin with the stored calendar id prefixed: id 3 and "Meeting" become
   * "3#Meeting". The id defaults to 1 when Cal_id_pref is unset; below API 14 nothing happens.
   */
  @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public void fireCalendar(final String actionParameter){
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
      prefs = PreferenceManager.getDefaultSharedPreferences( this );
      fireActivity(15, String.valueOf(prefs.getInt("Cal_id_pref",1))+ "#" + actionParameter);
    }
  }

  @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public void insertCalendarEvent(String actionParameter) {
    // Only works on Android 4.0 and later
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
      // Opens the calendar insert screen with only the title filled from the parameter; if no app
      // handles it, the error is logged and a toast is posted.
      Intent calIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI).putExtra(CalendarContract.Events.TITLE, actionParameter);
      try {
        context.startActivity(calIntent);
      } catch (Exception e) {
        Log.d("Calendar  error", e.getMessage(), e);
        e.printStackTrace();
        new Handler(Looper.getMainLooper()).post(new CalendarErrorToast(this));
      }
    }
  }

  /**
   * Starts HomeTask on its own thread; the parameter is ignored.
   */
  public void openHome(String actionParameter){
    HomeTask myHomeThread = new HomeTask(this);
    Thread t = new Thread(myHomeThread);
    t.setName("myHomeThread");
    t.start();
  }

}
