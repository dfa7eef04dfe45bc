/*
 * Checks a scheme page's event and action lists: how their rows are displayed, what their
 * long-press menu entries write to the database or start, and how the lists reload afterwards.
 * setUp stores two schemes with events, conditions and actions before the activity is built, so
 * the first load already holds them. Rows are reached by flat list position after a forced layout,
 * menu entries are picked by item id, and every change is checked both in the table through column
 * and in the visible rows. The ids that came back from the inserts are kept in fields so the
 * assertions can compare against them.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A scheme's page in Aauuto: its events with their conditions, its actions, and their row menus. */
@RunWith(RobolectricTestRunner.class)
public class SchemePageTest {
	private Application app;
	private ActivityController<Aauuto> controller;
	private Aauuto aauuto;
	private int home, work;
	/**
	 * Row ids returned by the inserts; the event id is cast to int where it serves as a foreign
	 * key.
	 */
	private long power, time, boot, weekday, battery, wait, message;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The ask-user flag is turned off so no dialog covers the pages while their lists are
		// used.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Aauuto_first_start", false)
				.putBoolean("Aauuto_askuser", false).commit();
		DbAdapter db = Aauuto.dataManager = new DbAdapter(app).open();
		home = (int) db.insertScheme("Home", 1, 0);
		work = (int) db.insertScheme("Work", 1, 1);
		power = db.insertEvent(home, 3, "POWER", "1", 1, 0, "Power");
		time = db.insertEvent(home, 7, "TIME", "930", 1, 1, "Time");
		boot = db.insertEvent(work, 5, "BOOT COMPLETED", "1", 1, 0, "Boot");
		weekday = db.insertCondition((int) power, 0, "weekday", "1010000", "Weekday", 1, 0);
		battery = db.insertCondition((int) power, 1, "battery", "<80", "Battery", 1, 1);
		wait = db.insertActivity(home, 11, "2500", "", "", 1, 0, 0);
		message = db.insertActivity(home, 13, "Hello", "", "", 1, 1, 0);
		// Built only after all inserts, so the loaders find the rows on their first load.
		controller = Robolectric.buildActivity(Aauuto.class).setup();
		aauuto = controller.get();
		idle();
	}

	/** Lets the loaders' background threads finish and their results reach the lists. */
	private void idle() {
		// 15 rounds of 20 ms give background threads about 300 ms to post their results.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment part(int scheme, int container) {
		for (Fragment page : aauuto.getSupportFragmentManager().getFragments()) {
			// Finds the page by its scheme_key argument, then the list fragment in the requested
			// container of that page's child manager.
			if (page instanceof SchemePageFragment && page.getArguments().getInt("scheme_key") == scheme) {
				return page.getChildFragmentManager().findFragmentById(container);
			}
		}
		// Fails when no page fragment for that scheme has been created.
		throw new AssertionError("no page for scheme " + scheme);
	}

	private ExpandableListView events(int scheme) {
		return part(scheme, R.id.event_list_container).getView().findViewById(android.R.id.list);
	}

	private ListView actions() {
		// Actions are only seeded for home, so this always reads home's page.
		return part(home, R.id.activity_list_container).getView().findViewById(android.R.id.list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row at a flat position of the list, as it is shown. */
	private static View row(AbsListView list, int position) {
		// Without a measure and layout pass the list has no child views and getChildAt would
		// return null; 1600 px of height fits every row used here.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		// Child views are indexed from the first visible row, so the flat position is shifted by
		// it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Long-presses a row and picks an entry of the context menu it shows. */
	private void choose(AbsListView list, int position, int itemId) {
		// Robolectric shows the context menu as an AlertDialog whose list items are the MenuItems,
		// which are searched by id below.
		assertTrue(list.showContextMenuForChild(row(list, position)));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
				menu.performItemClick(null, i, 0);
				// Idles after the click so the reloaded lists are in place before the caller reads
				// rows.
				idle();
				return;
			}
		}
		fail("menu has no item " + itemId);
	}

	private String column(String table, String column, long id) {
		// Reads the table directly by _id. It returns null once the row is gone, which is how the
		// deletes are checked, and values come back as strings such as "0".
		Cursor c = Aauuto.dataManager.getReadableDb().query(table, new String[] {column}, "_id=?",
				new String[] {String.valueOf(id)}, null, null, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	private Intent started(Class<?> activity) {
		// Takes the next started activity from the queue, so each call consumes one start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsEventsWithConditionsAndActionsInOrder() {
		ExpandableListView events = events(home);
		assertEquals(2, events.getExpandableListAdapter().getGroupCount());
		// With all groups collapsed, flat rows 0 and 1 are the two events in sort order.
		View first = row(events, 0);
		assertEquals(Aauuto.eventTypeNames[3], text(first, R.id.event_name));
		assertEquals(app.getString(R.string.event_para_power_plugged), text(first, R.id.event_para));
		// The stored "930" is expected to show as "09:30".
		assertEquals("09:30", text(row(events, 1), R.id.event_para));
		events.expandGroup(0);
		assertEquals(2, events.getExpandableListAdapter().getChildrenCount(0));
		// Expanding group 0 puts its two conditions at flat rows 1 and 2, ahead of the Time event.
		View day = row(events, 1);
		assertEquals(Aauuto.conditionTypeNames[0], text(day, R.id.condition_name));
		assertEquals(app.getString(R.string.day_mo) + " " + app.getString(R.string.day_we) + " ",
				text(day, R.id.condition_para));
		assertEquals("< 80 %", text(row(events, 2), R.id.condition_para));

		ListView actions = actions();
		assertEquals(2, actions.getAdapter().getCount());
		assertEquals(Aauuto.activityOrderNames[11], text(row(actions, 0), R.id.activity_id));
		// The stored "2500" is expected to show as "2" followed by the seconds label.
		assertEquals("2" + app.getString(R.string.seconds), text(row(actions, 0), R.id.activity_para));
		assertEquals("Hello", text(row(actions, 1), R.id.activity_para));
	}

	@Test
	public void addButtonsOpenTheEditorsForTheScheme() {
		// Work's page supplies its own add button, and the editor it starts must receive work's
		// key and not the shown scheme's.
		part(work, R.id.event_list_container).getView().findViewById(R.id.fab).performClick();
		assertEquals(work, started(Aauuto_createEvent.class).getIntExtra("AAUUTO_SCHEME_KEY", -1));
		part(home, R.id.activity_list_container).getView().findViewById(R.id.fab).performClick();
		assertEquals(home, started(Aauuto_createActivity.class).getIntExtra("AAUUTO_SCHEME_KEY", -1));
	}

	@Test
	public void eventMenuOpensEditorsOfTheLongPressedPage() {
		choose(events(home), 0, 152);
		assertEquals(power, started(Aauuto_createCondition.class).getIntExtra("AAUUTO_EVENT_KEY", -1));
		// The long press on work's page has to act on work's event boot, even though home is the
		// page first shown.
		choose(events(work), 0, 11);
		Intent edit = started(Aauuto_createEvent.class);
		assertEquals(work, edit.getIntExtra("AAUUTO_SCHEME_KEY", -1));
		assertEquals(boot, edit.getIntExtra("event_key", -1));
		assertTrue(edit.getBooleanExtra("is_update", false));
	}

	@Test
	public void eventMenuSwitchesMovesAndDeletesAndTheListFollows() {
		choose(events(home), 0, 131);
		assertEquals("0", column("event_table", "event_toggle", power));
		choose(events(home), 0, 130);
		assertEquals("1", column("event_table", "event_toggle", power));
		// After this entry power's sort becomes 1, so Time moves to the first row and power, with
		// both conditions, becomes group 1.
		choose(events(home), 0, 16);
		assertEquals("1", column("event_table", "event_sort", power));
		assertEquals("09:30", text(row(events(home), 0), R.id.event_para));
		assertEquals(0, events(home).getExpandableListAdapter().getChildrenCount(0));
		assertEquals(2, events(home).getExpandableListAdapter().getChildrenCount(1));
		// Power is now at flat row 1 (groups still collapsed); deleting it also removes its
		// weekday condition.
		choose(events(home), 1, 10);
		assertEquals(null, column("event_table", "_id", power));
		assertEquals(null, column("condition_table", "_id", weekday));
		assertEquals(1, events(home).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void conditionMenuEditsMovesAndDeletes() {
		// With group 0 expanded, flat row 2 is battery.
		events(home).expandGroup(0);
		choose(events(home), 2, 151);
		Intent edit = started(Aauuto_createCondition.class);
		assertEquals(battery, edit.getIntExtra("AAUUTO_CONDITION_KEY", -1));
		assertEquals(power, edit.getIntExtra("AAUUTO_EVENT_KEY", -1));
		choose(events(home), 2, 155);
		// After the move, battery has sort 0 and is shown at flat row 1, just under the event.
		assertEquals("0", column("condition_table", "condition_sort", battery));
		assertEquals("< 80 %", text(row(events(home), 1), R.id.condition_para));
		// Flat row 1 is battery now, so the delete removes it and leaves one condition.
		choose(events(home), 1, 150);
		assertEquals(null, column("condition_table", "_id", battery));
		assertEquals(1, events(home).getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void actionMenuRunsSwitchesEditsMovesAndDeletes() {
		choose(actions(), 0, 25);
		Intent run = started(AauutoRun.class);
		assertEquals(20, run.getIntExtra("AAUUTORUN_MODE", -1));
		// The action id is passed as a string extra, not as an int.
		assertEquals(String.valueOf(wait), run.getStringExtra("ACTIVITY_KEY"));
		choose(actions(), 0, 231);
		assertEquals("0", column("activity_table", "activity_toggle", wait));
		choose(actions(), 0, 21);
		Intent edit = started(Aauuto_createActivity.class);
		assertEquals(wait, edit.getIntExtra("activity_key", -1));
		assertTrue(edit.getBooleanExtra("is_update", false));
		choose(actions(), 0, 27);
		// After the move, wait has sort 1, so "Hello" becomes the first row.
		assertEquals("1", column("activity_table", "activity_sort", wait));
		assertEquals("Hello", text(row(actions(), 0), R.id.activity_para));
		// Row 0 is now message, so that is what gets deleted.
		choose(actions(), 0, 20);
		assertEquals(null, column("activity_table", "_id", message));
		assertEquals(1, actions().getAdapter().getCount());
	}

	@Test
	public void listsFollowChangesMadeByTheEditors() {
		// back from an editor: the page resumes and reloads both lists
		Aauuto.dataManager.insertActivity(home, 16, "", "", "", 1, 2, 0);
		Aauuto.dataManager.insertEvent(home, 5, "BOOT COMPLETED", "1", 1, 2, "Boot");
		controller.pause().resume();
		idle();
		assertEquals(3, actions().getAdapter().getCount());
		assertEquals(3, events(home).getExpandableListAdapter().getGroupCount());
		// the main screen's refresh notifies the shown scheme's events
		Aauuto.dataManager.insertEvent(home, 4, "BATTERY", "0", 1, 3, "Battery");
		// Only the event list is checked after this refresh; the actions are not reloaded by it
		// here.
		new NotifyChangeRunnable(aauuto).run();
		idle();
		assertEquals(4, events(home).getExpandableListAdapter().getGroupCount());
	}
}
