/*
 * Drives the Aauuto main screen under Robolectric and checks what its pager shows against what the
 * content provider stores. Each test seeds schemes through the static Aauuto.dataManager and then
 * builds the activity with start(). Loaders deliver their results on background threads, so every
 * check that follows a change goes through waitFor. shownPages and namesInOrder give two
 * independent readings, one of the views and one of the stored rows, and most tests compare both.
 * The billing flag is static, so it is reset both before and after each test.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.norvato.billing.BillingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private Application app;
	private SharedPreferences prefs;
	private Aauuto activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A fresh adapter is put into the static field before any activity is built, because the
		// activity reads its data through that field.
		Aauuto.dataManager = new DbAdapter(app).open();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// commit() writes synchronously, so the flag is already stored when start() builds the
		// activity.
		prefs.edit().putBoolean("Aauuto_first_start", false).commit();
		BillingHelper.setPaidForTest(false);
	}

	@After
	public void tearDown() {
		// The paid flag is static and would otherwise leak into the next test after
		// freeVersionKeepsSixPagesWhileBillingAnswersUnpaid sets it.
		BillingHelper.setPaidForTest(false);
	}

	/**
	 * Polls up to 250 times, idling the main looper and sleeping 20 ms between checks, which is
	 * roughly 5 seconds before giving up. The final idle and assert make a timeout fail with
	 * "condition not reached" instead of letting the test continue on stale views.
	 */
	private void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	private Aauuto start(String... schemes) {
		for (int i = 0; i < schemes.length; i++) {
			// The loop index goes in as the last argument, so each scheme gets its own position
			// and namesInOrder later expects them in the order given.
			Aauuto.dataManager.insertScheme(schemes[i], 1, i);
		}
		activity = Robolectric.buildActivity(Aauuto.class).setup().get();
		// The pager count is checked as well, because even with no schemes the pager holds one
		// page: addSchemeFromEndPage expects exactly 1.
		waitFor(() -> activity.schemeIds.size() == schemes.length && activity.pagerAdapter.getCount() > 0);
		return activity;
	}

	private List<String> namesInOrder() {
		List<String> names = new ArrayList<>();
		// Reads through the content provider, sorted by scheme_sort, so it reflects the stored
		// order and not the activity's cached lists.
		Cursor c = app.getContentResolver().query(Aauuto_DBProvider.schemeTableUri,
				new String[]{"scheme_name"}, null, null, "scheme_sort ASC");
		// moveToPosition(-1) puts the cursor before the first row, so the loop visits every row
		// and an empty table yields an empty list.
		for (c.moveToPosition(-1); c.moveToNext(); ) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	/** What each page shows: its scheme's name with the add buttons of its events and actions, or END. */
	private List<String> shownPages() {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
			// Each page is made current without smooth scrolling and the looper is idled, so its
			// fragment view exists before it is read.
			activity.viewPager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			View page = ((Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, i)).getView();
			TextView name = page.findViewById(R.id.scheme_name);
			// Only scheme pages have a scheme_name view, so a page without one is taken to be the
			// END page and must show its new-scheme button.
			if (name == null) {
				assertTrue(page.findViewById(R.id.imageButton1).isShown());
				shown.add("END");
				continue;
			}
			// Both add buttons share the id fab, so each is looked up inside its own list
			// container to tell them apart.
			assertTrue(page.findViewById(R.id.event_list_container).findViewById(R.id.fab).isShown());
			assertTrue(page.findViewById(R.id.activity_list_container).findViewById(R.id.fab).isShown());
			shown.add(name.getText() + (((SwitchCompat) page.findViewById(R.id.scheme_switch)).isChecked() ? "" : " (off)"));
		}
		return shown;
	}

	private void answerTextDialog(String text) {
		// The dialog fragment is only attached after the looper runs, so the lookup by the
		// "dialog" tag would return null without this idle.
		shadowOf(Looper.getMainLooper()).idle();
		TextInputDialogFragment dialog = (TextInputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		dialog.inputField.setText(text);
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void addSchemeFromEndPage() {
		start();
		// With no schemes, the only page is the END page.
		assertEquals(1, activity.pagerAdapter.getCount());
		activity.findViewById(R.id.imageButton1).performClick();
		answerTextDialog("Home");
		waitFor(() -> activity.schemeIds.size() == 1);
		assertEquals(List.of("Home"), namesInOrder());
		// After the first scheme is added, the pager is expected to be on that scheme's page at
		// position 0.
		assertEquals(0, activity.viewPager.getCurrentItem());
		activity.findViewById(R.id.imageButton1).performClick();
		answerTextDialog("Car");
		waitFor(() -> activity.schemeIds.size() == 2);
		assertEquals(List.of("Home", "Car", "END"), shownPages());
	}

	@Test
	public void renameShownScheme() {
		start("Home", "Car");
		// Rename acts on the shown page, so page 1 ("Car") is the one that changes.
		activity.viewPager.setCurrentItem(1);
		shadowOf(activity).clickMenuItem(R.id.menu_rename_scheme);
		answerTextDialog("Office");
		waitFor(() -> "Office".equals(activity.schemeNames.get(1)));
		assertEquals(List.of("Home", "Office"), namesInOrder());
		assertEquals(List.of("Home", "Office", "END"), shownPages());
	}

	@Test
	public void deleteAfterConfirmation() {
		start("Home", "Car", "Office");
		// Office is switched off first, to check that the page that remains keeps its " (off)"
		// state after the delete shifts it.
		Aauuto.dataManager.setSchemeToggle(activity.schemeIds.get(2), false);
		int car = activity.schemeIds.get(1);
		// An event under Car lets the test check that deleting the scheme also empties the event
		// table.
		Aauuto.dataManager.insertEvent(car, 3, "POWER", "1", 1, 0, "power");
		activity.viewPager.setCurrentItem(1);
		shadowOf(activity).clickMenuItem(R.id.menu_delete_scheme);
		activity.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.schemeIds.size() == 2);
		assertEquals(List.of("Home", "Office"), namesInOrder());
		assertEquals(List.of("Home", "Office (off)", "END"), shownPages());
		assertFalse(activity.alertDialog.isShowing());
		Cursor c = app.getContentResolver().query(Aauuto_DBProvider.eventTableUri, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void switchSchemeOff() {
		start("Home");
		SwitchCompat toggle = activity.findViewById(R.id.scheme_switch);
		assertTrue(toggle.isChecked());
		// The stored toggle is read right after the click, without waitFor, so the write has to
		// happen synchronously on the click.
		toggle.performClick();
		Cursor c = app.getContentResolver().query(Aauuto_DBProvider.schemeTableUri,
				new String[]{"scheme_toggle"}, null, null, null);
		c.moveToFirst();
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void moveSchemeRightAndLeft() {
		start("A", "B", "C");
		// Starts on page 0, so A swaps with B and the pager follows A to position 1.
		shadowOf(activity).clickMenuItem(R.id.menu_move_right);
		waitFor(() -> activity.schemeNames.equals(List.of("B", "A", "C")));
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals(List.of("B", "A", "C", "END"), shownPages());
		activity.viewPager.setCurrentItem(1);
		shadowOf(activity).clickMenuItem(R.id.menu_move_left);
		// The second press happens when A is already on the first page, and the expected result
		// shows it leaves the order as it is.
		shadowOf(activity).clickMenuItem(R.id.menu_move_left);
		waitFor(() -> activity.schemeNames.equals(List.of("A", "B", "C")));
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals(List.of("A", "B", "C", "END"), shownPages());
	}

	@Test
	public void endPageShowsNewSchemeButtonAndNoEditing() {
		start("Home", "Car");
		assertEquals(3, activity.pagerAdapter.getCount());
		// With two schemes, position 2 is the END page, where editing has to be disabled.
		activity.viewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.canEdit);
		View button = activity.findViewById(R.id.imageButton1);
		assertNotNull(button);
		assertTrue(button.isShown());
	}

	@Test
	public void freeVersionKeepsSixPagesWhileBillingAnswersUnpaid() {
		start("1", "2", "3", "4", "5", "6", "7", "8");
		// Eight schemes are stored, but while unpaid only the first six pages are shown and there
		// is no END page.
		assertEquals(List.of("1", "2", "3", "4", "5", "6"), shownPages());
		Menu menu = ((Toolbar) activity.findViewById(R.id.aauuto_toolbar)).getMenu();
		assertTrue(menu.size() > 0);
		for (int i = 0; i < menu.size(); i++) {
			// No toolbar entry may carry the add_scheme title in the free version.
			assertFalse(activity.getString(R.string.add_scheme).equals(menu.getItem(i).getTitle().toString()));
		}
		android.widget.ListView drawer = activity.findViewById(R.id.left_drawer);
		// While unpaid, the drawer entry at position 2 leaves UI_helper at 0 and the page count at
		// 6.
		drawer.performItemClick(null, 2, 2);
		assertEquals(0, prefs.getInt("UI_helper", 0));
		assertEquals(6, activity.pagerAdapter.getCount());

		BillingHelper.setPaidForTest(true);
		drawer.performItemClick(null, 2, 2);
		assertEquals(1, prefs.getInt("UI_helper", 0));
		// Once paid, the same entry stores 1 and shows all 8 schemes plus the END page, 9 pages in
		// all.
		assertEquals(9, activity.pagerAdapter.getCount());
	}

	@Test
	public void shortcutRunsShownScheme() {
		start("Home", "Car");
		activity.viewPager.setCurrentItem(1);
		shadowOf(activity).clickMenuItem(R.id.menu_shortcut);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The install broadcast is the last one sent, so earlier broadcasts from startup do not
		// get in the way.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Car", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent run = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Aauuto_receiver_shortcut.class.getName(), run.getComponent().getClassName());
		assertEquals(10, run.getIntExtra("AAUUTORUN_MODE", -1));
		// The scheme key list holds the shown scheme's id as a string.
		assertEquals(List.of(String.valueOf(activity.schemeIds.get(1))), run.getStringArrayListExtra("SCHEME_KEY_LIST"));
	}

	@Test
	public void dontAskAgainIsStored() {
		// ask_count is set to 0 before start(), and the test expects askUserDialog to be showing
		// once the screen is up.
		prefs.edit().putInt("ask_count", 0).commit();
		start();
		((AlertDialog) activity.askUserDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The default passed here is true, so the assertion only holds if false was actually
		// written.
		assertFalse(prefs.getBoolean("Aauuto_askuser", true));
	}

	@Test
	public void groupNamesFollowTheEditorsActionCodes() {
		start();
		String[][] groups = {Aauuto.networkNames, Aauuto.settingsNames, Aauuto.launchNames, Aauuto.ttsNames,
				Aauuto.phoneNames, Aauuto.calendarNames, Aauuto.miscNames, null, Aauuto.labsNames};
		assertEquals(63, Aauuto.activityOrderNames.length);
		assertEquals(groups.length, Aauuto.activityGroupNames.length);
		for (int g = 0; g < groups.length; g++) {
			for (int i = 0; groups[g] != null && i < groups[g].length; i++) {
				// Each group's i-th name must equal the entry in activityOrderNames that the
				// editor resolves for (g, i).
				assertEquals(Aauuto.activityOrderNames[Aauuto_createActivity.resolveActivityCode(g, i)], groups[g][i]);
			}
		}
	}
}
