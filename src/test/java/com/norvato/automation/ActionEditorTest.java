/*
 * Robolectric tests for the action editor that drive it as a user would. Each test opens
 * Aauuto_createActivity with a scheme key, taps the group row and then the action row in its
 * tagged list fragments, and fills the dialog or answers the activity that the action starts.
 * setUp gives Aauuto the shared database and the name arrays, which the editor reads from static
 * fields. assertStored then reads the single action row stored for the test's scheme, so each test
 * fixes the number and first-parameter format the editor writes. The last tests drive the
 * app-launch list and the plugin bridge directly.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionEditorTest {
	private Application app;
	/**
	 * Key of the scheme made in setUp; open hands it to the editor and assertStored filters rows
	 * by it.
	 */
	private int scheme;
	private Aauuto_createActivity editor;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The editor reads the database through this static field, so it must be set before any
		// activity is built.
		Aauuto.dataManager = new DbAdapter(app).open();
		// Aauuto.onCreate fills these before the scheme page can open the editor
		Resources r = app.getResources();
		Aauuto.activityOrderNames = r.getStringArray(R.array.activity_order);
		Aauuto.activityGroupNames = r.getStringArray(R.array.activity_group_names);
		Aauuto.networkNames = r.getStringArray(R.array.network_names);
		Aauuto.settingsNames = r.getStringArray(R.array.settings_names);
		Aauuto.launchNames = r.getStringArray(R.array.launch_names);
		Aauuto.ttsNames = r.getStringArray(R.array.tts_names);
		Aauuto.phoneNames = r.getStringArray(R.array.phone_names);
		Aauuto.calendarNames = r.getStringArray(R.array.calendar_names);
		Aauuto.miscNames = r.getStringArray(R.array.misc_names);
		Aauuto.labsNames = r.getStringArray(R.array.labs_names);
		scheme = (int) Aauuto.dataManager.insertScheme("Home", 1, 0);
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, such as fragment transactions and dialog shows
		// that a tap started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the editor as the scheme page's add button (key < 0) or an action row's edit does. */
	private void open(long key) {
		Intent intent = new Intent(app, Aauuto_createActivity.class);
		intent.putExtra("AAUUTO_SCHEME_KEY", scheme);
		intent.putExtra("AAUUTO_PAGE", 0);
		// A negative key opens the editor for a new action; otherwise the row key and is_update
		// make it edit that row.
		if (key >= 0) {
			intent.putExtra("activity_key", (int) key);
			intent.putExtra("is_update", true);
		}
		// setup() takes the activity through create, start and resume; the idle that follows lets
		// its fragments and dialogs appear.
		editor = Robolectric.buildActivity(Aauuto_createActivity.class, intent).setup().get();
		idle();
	}

	private void click(String tag, int position) {
		// The list is found by fragment tag, so a tap on a step whose fragment is not shown fails
		// with a null or cast error.
		ListView list = ((ListFragment) editor.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
		list.performItemClick(null, position, position);
		idle();
	}

	/** Opens the editor and taps the group row, then the action row. */
	private void pick(int group, int position) {
		open(-1);
		click("LIST_FRG_Group0", group);
		click("LIST_FRG_Child0", position);
	}

	private AlertDialog dialog() {
		// The action's dialog is a DialogFragment tagged dialog; casting to AlertDialog also
		// covers TimePickerDialog, which extends it.
		return (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
	}

	private <T> T view(int id) {
		// Unchecked cast: T comes from the caller's assignment or cast, so a wrong type fails only
		// where the view is first used.
		return (T) dialog().findViewById(id);
	}

	private void ok() {
		// The idle after the click lets work posted by the OK handler complete before the caller
		// asserts.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void assertStored(int nr, String para) {
		// Exactly one row must exist for the scheme, so an edit has to rewrite its row rather than
		// add one, and the editor must have called finish.
		Cursor c = Aauuto.dataManager.getReadableDb().query("activity_table", new String[] {"activity_nr", "activity_para_1"},
				"activity_scheme_key=?", new String[] {String.valueOf(scheme)}, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(nr, c.getInt(0));
		assertEquals(para, c.getString(1));
		c.close();
		assertTrue(editor.isFinishing());
	}

	private void result(int request, Intent data) {
		// Removes the next startActivityForResult call from the shadow's queue, checks its request
		// code and returns RESULT_OK with the given data to the editor.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(request, started.requestCode);
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
		idle();
	}

	@Test
	public void fixedChoiceStoresRowIndex() {
		pick(1, 0); // ringer mode
		// Fixed-choice lists store the tapped row index as text, so row 2 is stored as "2".
		click("LIST_FRG_PARA0", 2);
		assertStored(7, "2");
	}

	@Test
	public void editRewritesTheRow() {
		// The row starts as action 5 with parameter "0"; after the edit the same single row holds
		// "2".
		long key = Aauuto.dataManager.insertActivity(scheme, 5, "0", "para2", "para3", 1, 0, 1);
		open(key);
		click("LIST_FRG_Group0", 0);
		click("LIST_FRG_Child0", 0); // Wi-Fi on / off / toggle
		click("LIST_FRG_PARA0", 2);
		assertStored(5, "2");
	}

	@Test
	public void textInput() {
		pick(6, 0); // message
		((EditText) view(R.id.input_txt)).setText("Hello");
		ok();
		assertStored(13, "Hello");
	}

	@Test
	public void brightnessCheckboxSwitchesToLevel() {
		pick(1, 1);
		CheckBox level = view(R.id.cb_brightness);
		SeekBar bar = view(R.id.sb_auto_brightness);
		// The level bar starts disabled; checking the box enables it and disables the mode radios,
		// and the bar's progress, 77, then becomes the parameter.
		assertFalse(bar.isEnabled());
		level.performClick();
		assertTrue(bar.isEnabled());
		assertFalse(((RadioButton) view(R.id.rb_brightness_on)).isEnabled());
		bar.setProgress(77);
		ok();
		assertStored(25, "77");
	}

	@Test
	public void brightnessAutoToggle() {
		pick(1, 1);
		((RadioButton) view(R.id.rb_brightness_toggle)).setChecked(true);
		ok();
		assertStored(25, "-30");
	}

	@Test
	public void adaptiveBrightness() {
		pick(1, 3);
		((SeekBar) view(R.id.sb_volume)).setProgress(13);
		ok();
		assertStored(58, "0.3");
	}

	@Test
	public void volume() {
		pick(1, 6);
		((SeekBar) view(R.id.sb_volume)).setProgress(75);
		ok();
		assertStored(17, "75");
	}

	@Test
	public void waitSeconds() {
		pick(6, 1);
		((NumberPicker) view(R.id.numberPicker)).setValue(5);
		// The picker's 5 is expected back zero-padded to five characters, as 05000.
		ok();
		assertStored(11, "05000");
	}

	@Test
	public void timer() {
		// All three picker values, the text and the checked box end up in one parameter string.
		pick(5, 4);
		((NumberPicker) view(R.id.numberPicker1)).setValue(1);
		((NumberPicker) view(R.id.numberPicker2)).setValue(5);
		((NumberPicker) view(R.id.numberPicker3)).setValue(9);
		((EditText) view(R.id.editText1)).setText("x");
		((CheckBox) view(R.id.checkBox1)).setChecked(true);
		ok();
		assertStored(51, "1010509x");
	}

	@Test
	public void alarmAtTime() {
		// Here the editor's dialog is itself a TimePickerDialog; 7:05 is expected as 07:05, two
		// digits each.
		pick(5, 0);
		((TimePickerDialog) dialog()).updateTime(7, 5);
		ok();
		assertStored(23, "07:05");
	}

	@Test
	public void alarmInMinutes() {
		// 45 minutes are expected zero-padded to four digits, as 0045.
		pick(5, 1);
		((NumberPicker) view(R.id.numberPicker)).setValue(45);
		ok();
		assertStored(24, "0045");
	}

	@Test
	public void vibratePattern() {
		pick(6, 2);
		((RadioButton) view(R.id.radio1)).setChecked(true);
		((RadioButton) view(R.id.radio23)).setChecked(true);
		((RadioButton) view(R.id.RadioButton42)).setChecked(true);
		ok();
		assertStored(53, "1021");
	}

	@Test
	public void connectSavedWifi() {
		// The shadow WifiManager lists this saved network; the SSID keeps its quotes, and the
		// first row's quoted SSID becomes the parameter.
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"Home\"";
		((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).addNetwork(config);
		pick(0, 1);
		click("LIST_FRG_DevicePARA0", 0);
		assertStored(28, "\"Home\"");
	}

	@Test
	public void addWifiNetworkNeedsLongPassword() {
		// The trailing space of "Garden " is dropped: 06Garden2pass1234 is the two-digit length 06
		// of Garden, the name, the security index 2 and the password.
		pick(0, 2);
		((EditText) view(R.id.editText_ssid)).setText("Garden ");
		((Spinner) view(R.id.spinner_sec)).setSelection(2);
		((EditText) view(R.id.editText_password)).setText("short");
		// With security index 2, a five-character password keeps OK disabled and an
		// eight-character one enables it.
		assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		((EditText) view(R.id.editText_password)).setText("pass1234");
		assertTrue(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		ok();
		assertStored(33, "06Garden2pass1234");
	}

	@Test
	public void httpGetRejectsUrlWithoutScheme() {
		pick(8, 1);
		((EditText) view(R.id.editText1)).setText("example.com");
		// Without a scheme in the URL, OK leaves the editor open and the same dialog can still be
		// edited.
		ok();
		assertFalse(editor.isFinishing());
		((EditText) view(R.id.editText1)).setText("http://example.com/x");
		((CheckBox) view(R.id.checkBox1)).setChecked(true);
		ok();
		// The checked box becomes the leading 1 before the URL.
		assertStored(54, "1http://example.com/x");
	}

	@Test
	public void httpPost() {
		pick(8, 2);
		((EditText) view(R.id.editText1)).setText("http://a.com");
		((EditText) view(R.id.editText2)).setText("k=v");
		ok();
		// Layout: a leading 0, the URL length 12 as the four digits 0012, the URL itself, then the
		// body k=v.
		assertStored(55, "00012http://a.comk=v");
	}

	@Test
	public void sendIntent() throws Exception {
		pick(8, 5);
		((EditText) view(R.id.editText1)).setText("com.example.GO");
		((Spinner) view(R.id.spinner1)).setSelection(2);
		ok();
		// The parameter is JSON: the spinner index under type and an intent: URI whose action is
		// the typed text.
		Cursor c = Aauuto.dataManager.getReadableDb().rawQuery("select activity_nr, activity_para_1 from activity_table", null);
		c.moveToFirst();
		assertEquals(43, c.getInt(0));
		JSONObject json = new JSONObject(c.getString(1));
		assertEquals(2, json.getInt("type"));
		assertEquals("com.example.GO", Intent.parseUri(json.getString("intent"), Intent.URI_INTENT_SCHEME).getAction());
	}

	@Test
	public void sendIntentExtrasAfterCommaAndSpace() throws Exception {
		// Extras are typed key:value pairs separated by commas; the space after the comma does not
		// join the next key, and 5 and true come back as an int and a boolean.
		pick(8, 5);
		((EditText) view(R.id.editText4)).setText("count:5, on:true");
		ok();
		Cursor c = Aauuto.dataManager.getReadableDb().rawQuery("select activity_para_1 from activity_table", null);
		c.moveToFirst();
		Intent sent = Intent.parseUri(new JSONObject(c.getString(0)).getString("intent"), Intent.URI_INTENT_SCHEME);
		assertEquals(5, sent.getIntExtra("count", 0));
		assertTrue(sent.getBooleanExtra("on", false));
	}

	@Test
	public void openMediaFromProviderWithOnlyADisplayName() {
		pick(8, 0);
		// The search button starts the content picker, which result() then answers for request 15.
		dialog().findViewById(R.id.search_button1).performClick();
		RoboCursor row = new RoboCursor();
		// The provider's cursor offers only a display-name column; the content Uri itself is
		// stored, and the cursor must be closed afterwards.
		row.setColumnNames(List.of(MediaStore.MediaColumns.DISPLAY_NAME));
		row.setResults(new Object[][] {{"song.mp3"}});
		Uri picked = Uri.parse("content://com.example.media/7");
		shadowOf(editor.getContentResolver()).setCursor(picked, row);
		result(15, new Intent().setData(picked));
		assertStored(52, picked.toString());
		assertTrue(row.isClosed());
	}

	@Test
	public void openMedia() {
		pick(8, 0);
		dialog().findViewById(R.id.search_button1).performClick();
		// peek leaves the request queued, so result() can still take it.
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).peekNextStartedActivityForResult().intent.getAction());
		result(15, new Intent().setData(Uri.parse("file:///sdcard/a.mp3")));
		assertStored(52, "file:///sdcard/a.mp3");
	}

	@Test
	public void notificationSound() {
		pick(1, 10);
		Uri tone = Uri.parse("content://media/internal/audio/media/5");
		// Request 12 carries the picked ringtone Uri as an extra, not as data, and its string
		// becomes the parameter.
		result(12, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertStored(39, tone.toString());
	}

	@Test
	public void setVariable() {
		// The variable's row id leads the expected parameter, followed by its name, two fields and
		// the entered 7, all joined by #.
		long id = Aauuto.dataManager.insertVariable(2, "%_X_%", "1", "count", 0, 1, 0);
		pick(8, 3);
		((EditText) view(R.id.value_txt)).setText("7");
		ok();
		assertStored(56, id + "#count#0#2#7");
	}

	@Test
	public void launchAppAndActivity() {
		pick(2, 3); // launch an app's activity
		// Choosing this action starts the app list for a result and passes the action number as
		// ACTIVITY_NR.
		Intent next = shadowOf(editor).peekNextStartedActivityForResult().intent;
		assertEquals(36, next.getIntExtra("ACTIVITY_NR", 0));
		Aauuto_AppLaunchList list = Robolectric.buildActivity(Aauuto_AppLaunchList.class, next).setup().get();
		ListView rows = list.findViewById(android.R.id.list);
		// The list's adapter is filled asynchronously, so up to 100 rounds of idling and yielding
		// wait for it before the app's own row is found in the static apps list.
		for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
			idle();
			Thread.yield();
		}
		int row = Aauuto_AppLaunchList.apps.indexOf(app.getPackageName());
		rows.performItemClick(null, row, row);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the first entry of the activity choice finishes the list; the editor's request
		// 14 then gets RESULT_OK with no data.
		choice.getListView().performItemClick(null, 0, 0);
		idle();
		assertTrue(list.isFinishing());
		result(14, null);
		// The expected parameter is the package, the separator /#/, and the first exported
		// activity's name.
		String para = app.getPackageName() + "/#/" + list.getExportedActivities(app.getPackageName())[0];
		assertStored(36, para);
	}

	@Test
	public void appListResetBeforeAnyLoad() {
		// Only create() runs, so no load has finished; with the static adapter cleared, the test
		// passes if onLoaderReset completes.
		Aauuto_AppLaunchList list = Robolectric.buildActivity(Aauuto_AppLaunchList.class).create().get();
		Aauuto_AppLaunchList.adapter = null;
		list.onLoaderReset(null);
	}

	@Test
	public void localePluginSetting() throws Exception {
		ComponentName plugin = new ComponentName("com.example.plugin", "com.example.plugin.Edit");
		// Registering an activity for EDIT_SETTING makes the plugin group list it; its first row
		// starts that exact component for request 16.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(plugin);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(plugin,
				new IntentFilter("com.twofortyfouram.locale.intent.action.EDIT_SETTING"));
		open(-1);
		click("LIST_FRG_Group0", 7);
		click("LIST_FRG_Child0", 0);
		assertEquals(plugin, shadowOf(editor).peekNextStartedActivityForResult().intent.getComponent());
		Bundle values = new Bundle();
		values.putString("k", "v");
		// The blurb and package are stored under their own JSON keys, and each bundle entry is
		// stored under aauuto_bundle_ plus its key.
		result(16, new Intent().putExtra("com.twofortyfouram.locale.intent.extra.BLURB", "Blurb")
				.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", values));
		Cursor c = Aauuto.dataManager.getReadableDb().rawQuery("select activity_nr, activity_para_1 from activity_table", null);
		c.moveToFirst();
		assertEquals(60, c.getInt(0));
		JSONObject json = new JSONObject(c.getString(1));
		assertEquals("Blurb", json.getString("Aauuto_BLURB"));
		assertEquals("com.example.plugin", json.getString("Aauuto_package"));
		assertEquals("v", json.getString("aauuto_bundle_k"));
	}

	@Test
	public void missingPluginOffersDownload() {
		// With ACTIVITY 46 and no plugin installed, the bridge asks to download it; OK opens the
		// store page and finishes the bridge.
		Intent intent = new Intent(app, Aauuto_ConnectPlugin.class).putExtra("ACTIVITY", 46).putExtra("PARAMETER", "1");
		Aauuto_ConnectPlugin bridge = Robolectric.buildActivity(Aauuto_ConnectPlugin.class, intent).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().contains("NOT installed"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(bridge).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.norvato.aauuto_expert_plugin"), store.getData());
		assertTrue(bridge.isFinishing());
	}
}
