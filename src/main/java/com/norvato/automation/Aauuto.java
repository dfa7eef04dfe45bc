/*
 * Runs the main screen: a pager with one page per scheme row, fed by a CursorLoader on the scheme
 * table URI, plus a navigation drawer, an options menu that acts on the current scheme, billing
 * setup and an interstitial ad. onCreate also fills the static name tables and the shared
 * DbAdapter that the editor activities read through Aauuto.dataManager, so those statics are set
 * only after this activity has been created once. Adds and renames write to the database and then
 * call notifyChange on the scheme URI. That makes the loader deliver a fresh cursor to
 * onLoadFinished, which rebuilds schemeIds and schemeNames, swaps the cursor into the pager and
 * applies pendingPage.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvato.billing.BillingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher activity: the scheme pages, the drawer, and the statics the package reads.
 */
public class Aauuto extends AppCompatActivity
		implements NewSchemeListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Shared by the editor activities, which call it directly. onCreate builds it only while it is
	 * null, so later instances reuse the first one.
	 */
	static DbAdapter dataManager;
	static String appPackage;
	/**
	 * Filled by loadNames on every onCreate and null until then, which is why
	 * Aauuto_createCondition fills conditionOrderNames itself when it finds it null.
	 */
	static String[] activityOrderNames;
	static String[] activityGroupNames;
	static String[] networkNames;
	static String[] settingsNames;
	static String[] launchNames;
	static String[] ttsNames;
	static String[] phoneNames;
	static String[] calendarNames;
	static String[] miscNames;
	static String[] labsNames;
	static String[] eventDisplayNames;
	static String[] eventOrderNames;
	static String[] eventTypeNames;
	static String[] conditionOrderNames;
	static String[] conditionTypeNames;
	static String[] powerStateNames;
	static String[] dockStateNames;
	static String[] varTypeNames;

	/**
	 * The single product id that checkProPurchase hands to the billing setup.
	 */
	static final String PRO_ITEM = "aauuto_pro";

	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Calendar calendar;
	/**
	 * True while the current page has a scheme behind it. onLoadFinished recomputes it, and
	 * onPrepareOptionsMenu shows the scheme actions only while it is true.
	 */
	boolean canEdit = true;

	ViewPager viewPager;
	SchemePagerAdapter pagerAdapter;
	Fragment schemeFragment;
	/**
	 * Parallel lists in pager order (scheme_sort ascending): index i holds the row id and name of
	 * page i. Both are cleared and refilled on every load.
	 */
	final List<Integer> schemeIds = new ArrayList<Integer>();
	final List<String> schemeNames = new ArrayList<String>();
	/**
	 * Page to select after the next load, set before a change that adds or reorders pages; -1
	 * means none. onLoadFinished applies it once and resets it.
	 */
	private int pendingPage = -1;

	DrawerLayout drawerLayout;
	LinearLayout drawerContainer;
	private NavDrawerToggle drawerToggle;
	private ListView drawerList;

	AlertDialog alertDialog;
	Dialog disclaimerDialog;
	Dialog askUserDialog;

	BillingHelper billingHelper;
	PurchaseListener billingPurchaseListener;
	InterstitialAd interstitialAd;
	private AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences below are read through this base context.
		context = getBaseContext();
		if (dataManager == null) {
			dataManager = new DbAdapter(this).open();
		}
		appPackage = getPackageName();
		// The name tables must be loaded before any fragment or editor reads them.
		loadNames();

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.aauuto_toolbar);
		setSupportActionBar(toolbar);
		// The home button opens the drawer; onOptionsItemSelected passes it to drawerToggle first.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
		toolbar.setBackgroundResource(R.drawable.gradient_red_blue);
		setTitle(R.string.app_name);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContainer = (LinearLayout) findViewById(R.id.drawer_lin);
		drawerToggle = new NavDrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(new MenuItemClickListener(this));
		TextView settingsText = (TextView) findViewById(R.id.drawer_settings_text);
		settingsText.setOnClickListener(new SettingsClickListener(this));
		// pagerAdapter is still null here, so refreshDrawer skips notifying the pager on this
		// first call.
		refreshDrawer();

		billingHelper = new BillingHelper();
		billingPurchaseListener = new PurchaseListener(this);

		adRequest = new AdRequest();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new AdLoadListener(this, adRequest));
		// Loading starts at once because showInterstitialAd shows an ad only if one has already
		// finished loading.
		loadInterstitialAd();

		viewPager = (ViewPager) findViewById(R.id.scheme_pager);
		// The adapter starts without a cursor and is attached to the pager only when the first
		// load finishes.
		pagerAdapter = new SchemePagerAdapter(this, getSupportFragmentManager(), SchemePageFragment.class, null, null);
		viewPager.addOnPageChangeListener(new AdPageChangeListener(this));
		// Loader id 0 with this activity as callbacks; the first cursor arrives in onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);

		showStartDialogs();
	}

	/** Fills the static name tables from their string-array resources. */
	private void loadNames() {
		activityOrderNames = getResources().getStringArray(R.array.activity_order);
		activityGroupNames = getResources().getStringArray(R.array.activity_group_names);
		networkNames = getResources().getStringArray(R.array.network_names);
		settingsNames = getResources().getStringArray(R.array.settings_names);
		launchNames = getResources().getStringArray(R.array.launch_names);
		ttsNames = getResources().getStringArray(R.array.tts_names);
		phoneNames = getResources().getStringArray(R.array.phone_names);
		calendarNames = getResources().getStringArray(R.array.calendar_names);
		miscNames = getResources().getStringArray(R.array.misc_names);
		labsNames = getResources().getStringArray(R.array.labs_names);
		eventDisplayNames = getResources().getStringArray(R.array.event_display_names);
		eventOrderNames = getResources().getStringArray(R.array.event_order_names);
		eventTypeNames = getResources().getStringArray(R.array.event_order_names);
		conditionOrderNames = getResources().getStringArray(R.array.condition_order_names);
		conditionTypeNames = getResources().getStringArray(R.array.condition_order_names);
		powerStateNames = getResources().getStringArray(R.array.condition_charging_array);
		dockStateNames = getResources().getStringArray(R.array.condition_dock_array);
		varTypeNames = getResources().getStringArray(R.array.var_type_array);
	}

	/** The disclaimer on the first start, later the rate prompt once enough actions have run. */
	private void showStartDialogs() {
		// Aauuto_first_start defaults to true, so a fresh install gets the disclaimer and never
		// reaches the rating prompt in the same start. This method does not clear the flag.
		if (prefs.getBoolean("Aauuto_first_start", true)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Aauuto_NormalDialog_Activity);
			builder.setTitle(R.string.disclaimer_title);
			builder.setMessage(R.string.disclaimer_text);
			// Not cancelable, so only the accept or decline button can close it.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.disclaimer_accept, new FirstStartDismissListener(this));
			builder.setNegativeButton(R.string.disclaimer_decline, new DialogDismissListener(this));
			disclaimerDialog = builder.create();
			disclaimerDialog.show();
			return;
		}
		// Once Aauuto_askuser is false, the rating prompt never shows again.
		if (!prefs.getBoolean("Aauuto_askuser", true)) {
			return;
		}
		int fired;
		// Integer.parseInt throws NumberFormatException on null as well, so a null or non-numeric
		// count ends the method without a prompt.
		try {
			fired = Integer.parseInt(dataManager.getConfigValue("config_fired_activities_count"));
		} catch (NumberFormatException e) {
			return;
		}
		// With the default ask_count of 20, a stored count of 25 shows the prompt and a count of
		// 12 does not.
		if (fired >= prefs.getInt("ask_count", 20)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Aauuto_NormalDialog_Activity);
			builder.setTitle(R.string.rate_title);
			builder.setMessage(R.string.rate_text);
			builder.setPositiveButton(R.string.rate_now, new RateAppClickListener(this));
			builder.setNeutralButton(R.string.rate_later, new RemindLaterClickListener(this));
			builder.setNegativeButton(R.string.rate_never, new DontAskClickListener(this));
			askUserDialog = builder.create();
			askUserDialog.show();
		}
	}

	/** Rebuilds the drawer rows; the purchase row reads the current UI_helper. */
	void refreshDrawer() {
		String[] entries = getResources().getStringArray(R.array.main_drawer_array);
		// When UI_helper is 1, the third drawer row shows drawer_pro_active instead of its
		// resource text.
		if (prefs.getInt("UI_helper", 0) == 1) {
			entries[2] = getString(R.string.drawer_pro_active);
		}
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < entries.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("entry", entries[i]);
			// "type" is the row index as text. The binding below maps it to the left image view,
			// so each row's icon follows its position.
			map.put("type", String.valueOf(i));
			data.add(map);
		}
		drawerList.setAdapter(new ImageTypeAdapter(this, this, data, R.layout.my_drawer_listitem,
				new String[]{"entry", "type"}, new int[]{R.id.drawer_row_text1, R.id.drawer_row_imageView_left}));
		// Calls after a purchase also refresh the pages, through notifyDataSetChanged.
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts billing setup for a list holding only PRO_ITEM; the result arrives in AauutoCallback.
	 */
	void checkProPurchase() {
		List<String> items = new ArrayList<String>();
		items.add(PRO_ITEM);
		billingHelper.startSetup(new AauutoCallback(this, items));
	}

	void showInterstitialAd() {
		// If no ad has loaded yet, nothing is shown, and no new load is started here.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	void loadInterstitialAd() {
		interstitialAd.loadAd(adRequest);
	}

	void addScheme(String name) {
		// The row count is the new sort value, so with three schemes at sorts 0 to 2 the new one
		// gets 3 and becomes the last page.
		int sort = dataManager.countRows("scheme_table");
		dataManager.insertScheme(name, 1, sort);
		pendingPage = sort;
		// The change notice makes the loader reload; pendingPage then moves the pager to the new
		// page.
		getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
	}

	void updateSchemeName(int schemeKey, String name) {
		dataManager.updateScheme(schemeKey, name, -1, -1);
		getContentResolver().notifyChange(Aauuto_DBProvider.schemeTableUri, null);
	}

	@Override
	public void onNewSchemeRequested() {
		// The rename call below passes 1 and the scheme key where this passes 0 and -1.
		TextInputDialogFragment.newInstance(R.string.add_scheme, 0, "", 0, -1, 0, false, 0)
				.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Ordering by scheme_sort makes page index match sort order, which the move left and move
		// right actions rely on.
		return new CursorLoader(this, Aauuto_DBProvider.schemeTableUri,
				new String[]{"_id", "scheme_name", "scheme_toggle", "scheme_sort"}, null, null, "scheme_sort ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		schemeIds.clear();
		schemeNames.clear();
		if (cursor != null) {
			// The cursor may have been moved already, so it is rewound before every page is read.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				schemeIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				schemeNames.add(cursor.getString(cursor.getColumnIndexOrThrow("scheme_name")));
			}
		}
		pagerAdapter.swapCursor(cursor);
		// The pager gets its adapter with the first cursor: without one the adapter makes no pages.
		if (viewPager.getAdapter() == null) {
			viewPager.setAdapter(pagerAdapter);
		}
		if (pendingPage >= 0) {
			// pendingPage is clamped to the last page: with 4 pages, a pendingPage of 5 selects
			// page 3.
			viewPager.setCurrentItem(Math.min(pendingPage, pagerAdapter.getCount() - 1));
			pendingPage = -1;
		}
		// A page with no entry in schemeIds, for example page 0 when there are no schemes, hides
		// the edit actions.
		canEdit = viewPager.getCurrentItem() < schemeIds.size();
		// This re-runs onPrepareOptionsMenu so the menu follows the new canEdit.
		invalidateOptionsMenu();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter drops the cursor the loader is about to release.
		pagerAdapter.swapCursor(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_rename_scheme).setVisible(canEdit);
		menu.findItem(R.id.menu_delete_scheme).setVisible(canEdit);
		menu.findItem(R.id.menu_move_left).setVisible(canEdit);
		menu.findItem(R.id.menu_move_right).setVisible(canEdit);
		menu.findItem(R.id.menu_shortcut).setVisible(canEdit);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle consumes the home button before any scheme action runs.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int page = viewPager.getCurrentItem();
		int id = item.getItemId();
		// Guards schemeIds.get below: a page without a scheme goes to default handling.
		if (page >= schemeIds.size()) {
			return super.onOptionsItemSelected(item);
		}
		int key = schemeIds.get(page);
		if (id == R.id.menu_rename_scheme) {
			TextInputDialogFragment.newInstance(R.string.rename_scheme, 0, schemeNames.get(page), 1, key, 0, false, 0)
					.show(getSupportFragmentManager(), "dialog");
		} else if (id == R.id.menu_delete_scheme) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Aauuto_AlertDialog_Event);
			builder.setTitle(getString(R.string.ask_delete_scheme, schemeNames.get(page)));
			// The delete listener gets 0 and the scheme key.
			builder.setPositiveButton(android.R.string.ok, new DeleteItemClickListener(this, 0, key));
			builder.setNegativeButton(android.R.string.cancel, new SchemeDeleteCancelListener(this));
			alertDialog = builder.create();
			alertDialog.show();
		} else if (id == R.id.menu_move_left) {
			// Page 0 cannot move left. Otherwise pendingPage follows the scheme to its new page,
			// so a scheme on page 2 ends up selected on page 1.
			if (page > 0) {
				pendingPage = page - 1;
				dataManager.moveSchemeUp(key);
			}
		} else if (id == R.id.menu_move_right) {
			// The last scheme cannot move right: with 4 schemes, page 3 stays.
			if (page < schemeIds.size() - 1) {
				pendingPage = page + 1;
				dataManager.moveSchemeDown(key);
			}
		} else if (id == R.id.menu_shortcut) {
			createShortcut(key, schemeNames.get(page));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/** Asks the launcher (INSTALL_SHORTCUT) for a shortcut that runs the scheme through Aauuto_receiver_shortcut. */
	private void createShortcut(int schemeKey, String name) {
		// The key is sent both as an int extra and as a one-element string list.
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(String.valueOf(schemeKey));
		Intent run = new Intent(this, Aauuto_receiver_shortcut.class);
		run.setAction(Intent.ACTION_MAIN);
		// Mode 10 is the value the shortcut receiver gets from this launch path.
		run.putExtra("AAUUTORUN_MODE", 10);
		run.putExtra("scheme_key", schemeKey);
		run.putStringArrayListExtra("SCHEME_KEY_LIST", keys);
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, run);
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// The icon is passed as a resource reference, so the launcher loads it from this package.
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
		sendBroadcast(install);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after the state restore makes the toggle icon match whether the drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// The billing connection is disposed before the activity goes away.
		billingHelper.dispose();
		super.onDestroy();
	}
}
