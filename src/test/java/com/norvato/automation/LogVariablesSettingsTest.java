/*
 * Covers the event log, variables and settings screens by building their activities with
 * Robolectric and checking both the rows they show and the database behind them. setUp fills the
 * static Aauuto fields these screens read, so a screen can be built directly. Lists may still be
 * filling after setup returns, so waitForRows alternates looper idling and short sleeps until the
 * adapter reports the expected count. column() reads through its own DbAdapter, so assertions see
 * only what was written. Preferences are clicked by finding their position in the screen's root
 * adapter, and dialogs are driven through their buttons.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogVariablesSettingsTest {
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// What the main screen sets up before its drawer opens these screens.
		Aauuto.dataManager = new DbAdapter(app).open();
		Aauuto.appPackage = app.getPackageName();
		Aauuto.varTypeNames = app.getResources().getStringArray(R.array.var_type_array);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Runs every task posted to the main looper, such as click handlers and dialog results.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Tries up to 200 rounds of about 10 ms before asserting, treating a missing adapter as not
	 * ready; the final assertEquals reports the count it last saw.
	 */
	private static ListView waitForRows(android.app.Activity a, int rows) throws InterruptedException {
		ListView list = a.findViewById(android.R.id.list);
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() != rows); i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(rows, list.getAdapter().getCount());
		return list;
	}

	/**
	 * Builds a fresh row view for position and returns the text of the view with id.
	 */
	private static String cell(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private List<String> column(String sql) {
		List<String> out = new ArrayList<>();
		// Each call opens a new adapter and queries with raw SQL, returning the first column of
		// each row.
		Cursor c = new DbAdapter(app).open().getReadableDb().rawQuery(sql, null);
		while (c.moveToNext()) out.add(c.getString(0));
		c.close();
		return out;
	}

	@Test
	public void eventLogShowsNewestFirstAndClearsAfterConfirmation() throws Exception {
		Aauuto.dataManager.insertEventLog(1, 3, "POWER", "0", 4, -1, -1, "", "", -1);
		// The pause gives the second log entry a later time, so the newest-first order is certain.
		Thread.sleep(5);
		Aauuto.dataManager.insertEventLog(2, 7, "TIME", "930", 5, 3, 0, "", "", 2);
		Aauuto_Show_EventLog a = Robolectric.buildActivity(Aauuto_Show_EventLog.class).setup().get();
		ListView list = waitForRows(a, 2);
		// The newer TIME entry is at position 0, and its para 930 is shown as 09:30.
		assertEquals("09:30", cell(list, 0, R.id.hl_col1));
		assertEquals("# 2 FALSE", cell(list, 0, R.id.hl_col4));
		assertEquals(app.getString(R.string.fired_no), cell(list, 0, R.id.hl_col5));
		// The older POWER entry with para 0 shows the unplugged text and counts as fired.
		assertEquals(app.getString(R.string.event_para_power_unplugged), cell(list, 1, R.id.hl_col1));
		assertEquals(app.getString(R.string.fired_yes), cell(list, 1, R.id.hl_col5));

		shadowOf(a).clickMenuItem(R.id.menu_bottom_delete_log);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling the confirmation leaves both rows in the table.
		assertEquals(2, column("SELECT _id FROM eventlog_table").size());
		shadowOf(a).clickMenuItem(R.id.menu_bottom_delete_log);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Confirming closes the dialog, empties the table, and the list then drops to 0 rows.
		assertEquals(0, column("SELECT _id FROM eventlog_table").size());
		waitForRows(a, 0);
	}

	/** Clicks the toolbar's drawer button; the drawer then shows. */
	private static void openDrawerByButton(android.app.Activity a) {
		Toolbar toolbar = a.findViewById(R.id.aauuto_toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// Clicks every ImageButton child of the toolbar, which includes the navigation button
			// that opens the drawer.
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		DrawerLayout drawerLayout = a.findViewById(R.id.drawer_layout);
		// Robolectric draws no frames, so the test takes the drawer's slide step itself once its time has run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawerLayout.computeScroll();
		assertTrue(drawerLayout.isDrawerVisible(GravityCompat.START));
	}

	@Test
	public void drawersOpenMainOtherScreenAndSettings() {
		Aauuto_Show_EventLog log = Robolectric.buildActivity(Aauuto_Show_EventLog.class).setup().get();
		openDrawerByButton(log);
		ListView drawer = log.findViewById(R.id.left_drawer);
		// In the drawer, position 2 opens the variables screen, 0 the main screen, and 1 the event
		// log, as the variables screen's drawer shows below.
		drawer.performItemClick(null, 2, 2);
		assertEquals(Aauuto_Show_Variables.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
		drawer.performItemClick(null, 0, 0);
		assertEquals(Aauuto.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
		// Settings is a separate text view under the drawer, not a list item.
		log.findViewById(R.id.drawer_settings_text).performClick();
		assertEquals(Aauuto_Prefs.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());

		Aauuto_Show_Variables vars = Robolectric.buildActivity(Aauuto_Show_Variables.class).setup().get();
		openDrawerByButton(vars);
		((ListView) vars.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		assertEquals(Aauuto_Show_EventLog.class.getName(), shadowOf(vars).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fills and confirms the add dialog and returns the latest toast text; null means the entry
	 * was saved without a message.
	 */
	private String save(Aauuto_Show_Variables a, String name, String id, int type, String value) {
		// Resetting first means a toast left from an earlier save is never returned.
		ShadowToast.reset();
		shadowOf(a).clickMenuItem(R.id.menu_add_variables);
		idle();
		AlertDialog d = (AlertDialog) ((VariableAddDialogFragment) a.getSupportFragmentManager().findFragmentByTag("Alertdialog")).getDialog();
		((EditText) d.findViewById(R.id.var_name_txt)).setText(name);
		((EditText) d.findViewById(R.id.var_id_txt)).setText(id);
		((Spinner) d.findViewById(R.id.var_type_spinner)).setSelection(type);
		((EditText) d.findViewById(R.id.var_para_txt)).setText(value);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		String toast = ShadowToast.getTextOfLatestToast();
		// A refused entry leaves the dialog open, so it is cancelled to let the next call start a
		// new one.
		if (d.isShowing()) d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return toast;
	}

	@Test
	public void variablesAddsEachTypeAndRefusesBadInput() throws Exception {
		Aauuto_Show_Variables a = Robolectric.buildActivity(Aauuto_Show_Variables.class).setup().get();
		// Five system variables exist before any user variable is added.
		ListView list = waitForRows(a, 5);
		assertEquals(app.getString(R.string.var_type_system), cell(list, 0, R.id.hl_col1));
		assertEquals("Time", cell(list, 0, R.id.hl_col2));
		// The system value is shown resolved, not as a %_..._% placeholder.
		assertFalse(cell(list, 0, R.id.hl_col4).contains("%_"));

		assertEquals(null, save(a, "Greeting", "GREET", 0, "hello"));
		assertEquals(null, save(a, "Count", "%_CNT_%", 1, "42"));
		assertEquals(null, save(a, "Flag", "FLAG", 2, " true"));
		// Spinner index 0, 1 and 2 is stored as types 1, 2 and 3; a bare id is wrapped as
		// %_GREET_% while an already wrapped one is kept; " true" is trimmed and stored as TRUE.
		assertEquals(Arrays.asList("1 %_GREET_% hello", "2 %_CNT_% 42", "3 %_FLAG_% TRUE"),
				column("SELECT variable_type||' '||variable_id||' '||variable_para FROM variables_table WHERE variable_type>0"));
		// 5 system rows plus 3 new ones; position 6, the second user row, shows its type name
		// Number.
		list = waitForRows(a, 8);
		assertEquals("Number", cell(list, 6, R.id.hl_col1));

		String missing = app.getString(R.string.missing_value);
		assertEquals(missing, save(a, "Empty id", "", 0, "x"));
		assertEquals(missing, save(a, "No value", "NOVAL", 0, ""));
		assertEquals(app.getString(R.string.not_a_valide_integer_number), save(a, "Bad", "BAD", 1, "4x"));
		assertEquals(app.getString(R.string.only_true_or_false_parameter_allowed_), save(a, "Bad", "BAD", 2, "yes"));
		// The id CNT is wrapped to %_CNT_%, which Count already uses, so the message names the new
		// name and the wrapped id.
		assertEquals(app.getString(R.string.error_variable_name_1_s_or_id_2_s_already_exist, "Other", "%_CNT_%"),
				save(a, "Other", "CNT", 0, "x"));
		assertEquals(app.getString(R.string.error_variable_name_1_s_or_id_2_s_already_exist, "Count", "%_NEW_%"),
				save(a, "Count", "NEW", 0, "x"));
		// None of the refused entries added a row.
		assertEquals(8, column("SELECT _id FROM variables_table").size());
	}

	/**
	 * Calls the row menu handler with item id 10 and menu info carrying rowId, the same path a
	 * long-press menu choice takes.
	 */
	private void contextDelete(Aauuto_Show_Variables a, final long rowId) {
		a.onContextItemSelected(new RoboMenuItem(10) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
			}
		});
	}

	@Test
	public void variableRowMenuDeletesUserVariablesOnly() throws Exception {
		long user = Aauuto.dataManager.insertVariable(1, "%_NOTE_%", "memo", "Note", 0, 1, 5);
		Aauuto_Show_Variables a = Robolectric.buildActivity(Aauuto_Show_Variables.class).setup().get();
		ListView list = waitForRows(a, 6);
		// Row 0 is a system variable, so deleting it is refused with a toast and the list keeps
		// its six rows.
		contextDelete(a, list.getAdapter().getItemId(0));
		assertEquals(app.getString(R.string.you_can_not_delete_a_system_variable_), ShadowToast.getTextOfLatestToast());
		contextDelete(a, user);
		waitForRows(a, 5);
		assertEquals(0, column("SELECT _id FROM variables_table WHERE variable_name='Note'").size());
	}

	/**
	 * The settings fragment sits in android.R.id.content of the framework fragment manager.
	 */
	private SettingsFragment startPrefs() {
		Aauuto_Prefs a = Robolectric.buildActivity(Aauuto_Prefs.class).setup().get();
		idle();
		return (SettingsFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Clicks the preference at the root adapter position where key is found, as a tap on that row
	 * does; a key not shown there is never clicked.
	 */
	private static void click(SettingsFragment f, String key) {
		PreferenceScreen screen = f.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == f.findPreference(key)) screen.onItemClick(null, null, i, i);
		idle();
	}

	@Test
	public void settingsShowNameVersionAndTimeSaved() {
		Aauuto.dataManager.incrementFiredCount(40000);
		SettingsFragment f = startPrefs();
		assertEquals("Aauuto (1.0)", f.findPreference("PrefCat_title").getTitle().toString());
		// The title implies 3 seconds per counted firing: 40000 × 3 s = 120000 s = 2000 min = 1d
		// 9h 20m.
		assertEquals("Time saved: 1d 9h 20m ", f.findPreference("PrefCat_ActivityCount").getTitle().toString());
	}

	@Test
	public void detailLogSwitchIsFollowedByTheEventHandler() {
		SettingsFragment f = startPrefs();
		// With detail logging switched on, the handler logs an event even when no scheme matches
		// it.
		click(f, "isDetailLog");
		assertTrue(prefs.getBoolean("isDetailLog", false));
		Intent event = new Intent(app, Aauuto_event_handler.class).putExtra("AAUUTO_EVENT_TYPE", 3)
				.putExtra("AAUUTO_EVENT_ID", "POWER").putExtra("AAUUTO_EVENT_PARA", "1");
		Robolectric.buildActivity(Aauuto_event_handler.class, event).setup();
		assertEquals(Arrays.asList("POWER"), column("SELECT eventlog_event_id FROM eventlog_table"));
		click(f, "isDetailLog");
		assertFalse(prefs.getBoolean("isDetailLog", true));
		Robolectric.buildActivity(Aauuto_event_handler.class, event).setup();
		// Switched off again, a second handler run adds no log row.
		assertEquals(1, column("SELECT _id FROM eventlog_table").size());
	}

	@Test
	public void exportThenImportRoundTripsAScheme() {
		Aauuto.dataManager.insertScheme("Home", 1, 0);
		SettingsFragment f = startPrefs();
		click(f, "ExportDBPref");
		// Without the storage permission the backup waits for it.
		ShadowActivity.IntentForResult ask = shadowOf(f.getActivity()).getNextStartedActivityForResult();
		// The same request code 14 is passed back to onRequestPermissionsResult, with grant result
		// 0 meaning granted, so the export then runs.
		assertEquals(14, ask.requestCode);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		f.onRequestPermissionsResult(14, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});

		// Added after the export, so importing the backup must drop this scheme and keep only
		// Home.
		Aauuto.dataManager.insertScheme("Later", 1, 1);
		click(f, "ImportDBPref");
		// Item 0 of the import dialog selects the backup just written.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(app.getString(R.string.db_import_done), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Home"), column("SELECT scheme_name FROM scheme_table"));
	}

	@Test
	public void calendarPickStoresTheChosenId() {
		SettingsFragment f = startPrefs();
		click(f, "GetCalID");
		ShadowActivity.IntentForResult req = shadowOf(f.getActivity()).getNextStartedActivityForResult();
		assertEquals(Aauuto_ConnectPlugin.class.getName(), req.intent.getComponent().getClassName());
		// The calendar lookup goes through Aauuto_ConnectPlugin with ACTIVITY set to -10, and the
		// answer comes back through onActivityResult.
		assertEquals(-10, req.intent.getIntExtra("ACTIVITY", 0));

		Intent result = new Intent().putExtra("Cal_name", new ArrayList<>(Arrays.asList("Home", "Work")))
				.putExtra("Cal_id", new ArrayList<>(Arrays.asList("3", "7")));
		// Result code -1 is RESULT_OK; the two lists pair calendar names with their ids by
		// position.
		f.onActivityResult(1001, -1, result);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Picking item 1, Work, stores its id "7" as the int 7.
		assertEquals(7, prefs.getInt("Cal_id_pref", 1));

		Robolectric.buildActivity(Aauuto_ConnectPlugin.class, req.intent).setup();
		// Started on its own in the test environment, the plugin bridge reports that the plugin is
		// not installed.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("NOT installed"));
	}

	@Test
	public void resetClearsPreferencesAfterConfirmationAndRestarts() {
		// commit() writes synchronously, so the value is stored before the settings screen starts.
		prefs.edit().putBoolean("isLog", false).commit();
		SettingsFragment f = startPrefs();
		click(f, "ResetPrefs");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling the reset keeps the stored value.
		assertFalse(prefs.getBoolean("isLog", true));
		click(f, "ResetPrefs");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prefs.contains("isLog"));
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(Aauuto.class.getName(), restart.getComponent().getClassName());
		// Confirming clears every preference and restarts the main screen with
		// FLAG_ACTIVITY_CLEAR_TOP set.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
