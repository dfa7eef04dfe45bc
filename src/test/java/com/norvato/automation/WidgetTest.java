/*
 * Exercises the home-screen widget: its configuration activity writes one widget row per widget
 * id, and the provider draws each widget from that row and runs its scheme when tapped. Widgets
 * are registered with Robolectric's shadow AppWidgetManager, configuration is driven through the
 * dialog the activity shows, and broadcasts are sent straight to the provider. The row helper
 * reads the stored widget row back through the content provider, and the widget's drawn views are
 * read from the shadow. Cancelling, having no schemes, and missing schemes must all leave no row
 * behind or show an error.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Application app;
	private DbAdapter db;
	private ShadowAppWidgetManager widgets;
	private int home, car;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This adapter is not put into Aauuto.dataManager; it only seeds and edits rows that the
		// code under test then reads back.
		db = new DbAdapter(app).open();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		home = (int) db.insertScheme("Home", 1, 0);
		car = (int) db.insertScheme("Car", 1, 1);
	}

	private ActivityController<Aauuto_Widget_config> configure(int widgetId) {
		// Launched the way a launcher does, with the configure action and the widget id as an
		// extra.
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(Aauuto_Widget_config.class, intent).setup();
	}

	private List<String> row(int widgetId) {
		// The columns are read in a fixed order, so each test compares the whole row as one list;
		// no row gives an empty list.
		Cursor c = app.getContentResolver().query(Aauuto_DBProvider.widgetTableUri,
				new String[] {"widget_scheme_key", "widget_name", "widget_color", "widget_alpha", "widget_icon"},
				"widget_id=?", new String[] {String.valueOf(widgetId)}, null);
		List<String> values = new ArrayList<>();
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getColumnCount(); i++) values.add(c.getString(i));
		}
		c.close();
		return values;
	}

	private void deliver(String action, int widgetId) {
		// An explicit component sends the broadcast only to the provider, and both the single-id
		// and the id-array extras are set.
		app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, Aauuto_WidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String label(int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void configurationSavesEachSettingAndDrawsTheWidget() {
		int id = widgets.createWidget(Aauuto_WidgetProvider.class, R.layout.widget_homescreen);
		Aauuto_Widget_config config = configure(id).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(R.id.widget_config_scheme)).setSelection(1);
		idle();
		EditText name = dialog.findViewById(R.id.widget_config_name);
		assertEquals("Car", name.getText().toString());
		name.setText("Drive");
		((SeekBar) dialog.findViewById(R.id.widget_config_alpha)).setProgress(200);
		((RadioButton) dialog.findViewById(R.id.widget_config_dark)).setChecked(true);
		dialog.findViewById(R.id.widget_config_icon_frame).performClick();
		AlertDialog icons = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) shadowOf(icons).getView();
		// Grid position 4 selects config.iconIds[4] and makes the icon overlay visible.
		grid.performItemClick(null, 4, 0);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.widget_config_icon_overlay).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		int icon = config.iconIds[4];
		// The saved alpha is the seek bar's 200, stored as the string "200".
		assertEquals(List.of(String.valueOf(car), "Drive", "000000", "200", String.valueOf(icon)), row(id));
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(config.isFinishing());
		assertEquals("Drive", label(id));
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.imageView3).getVisibility());
		// The drawn widget uses the same alpha, and imageView3 is visible because an icon other
		// than the app icon was picked.
		assertEquals(200, ((ImageView) widgets.getViewFor(id).findViewById(R.id.imageView2)).getImageAlpha());

		// defaults: first scheme, light, app icon (which hides the icon backdrop)
		int second = widgets.createWidget(Aauuto_WidgetProvider.class, R.layout.widget_homescreen);
		configure(second);
		AlertDialog dialog2 = ShadowAlertDialog.getLatestAlertDialog();
		idle();
		dialog2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Untouched settings save the first scheme and its name, "FFFFFF", alpha 128 and the app
		// icon.
		assertEquals(List.of(String.valueOf(home), "Home", "FFFFFF", "128", String.valueOf(R.drawable.aauuto_icon)), row(second));
		assertEquals(View.GONE, widgets.getViewFor(second).findViewById(R.id.imageView3).getVisibility());
	}

	@Test
	public void cancelOrNoSchemeLeavesTheWidgetUnconfigured() {
		// Widget ids 7, 8 and 9 are never registered; they only need a result and no stored row.
		Aauuto_Widget_config config = configure(7).get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
		assertTrue(config.isFinishing());
		config = configure(9).get();
		// Dismissing the dialog must cancel just as the negative button does.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
		assertTrue(config.isFinishing());

		db.deleteScheme(home);
		db.deleteScheme(car);
		config = configure(8).get();
		// With both schemes deleted there is nothing to pick, so even the positive button ends in
		// RESULT_CANCELED and a toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
		assertTrue(config.isFinishing());
		assertEquals(app.getString(R.string.error_no_scheme), ShadowToast.getTextOfLatestToast());
		assertTrue(row(7).isEmpty() && row(8).isEmpty() && row(9).isEmpty());
	}

	@Test
	public void widgetRedrawsFromItsRowOnUpdate() {
		int id = widgets.createWidget(Aauuto_WidgetProvider.class, R.layout.widget_homescreen);
		// The row is inserted directly, so the update has to draw purely from what is stored.
		db.insertWidget(id, home, "At home", "000000", "90", String.valueOf(R.drawable.ic_nfc_white_48dp));
		deliver(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		assertEquals("At home", label(id));
		// The stored alpha "90" is expected back as an image alpha of 90.
		assertEquals(90, ((ImageView) widgets.getViewFor(id).findViewById(R.id.imageView2)).getImageAlpha());
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.imageView3).getVisibility());
	}

	@Test
	public void tapRunsTheWidgetsScheme() {
		int id = widgets.createWidget(Aauuto_WidgetProvider.class, R.layout.widget_homescreen);
		// An empty icon string and alpha "0" are enough for the tap to work.
		db.insertWidget(id, car, "Drive", "FFFFFF", "0", "");
		deliver(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		widgets.getViewFor(id).findViewById(R.id.imageView2).performClick();
		idle();
		Intent run = shadowOf(app).getNextStartedActivity();
		assertEquals(AauutoRun.class.getName(), run.getComponent().getClassName());
		assertEquals(10, run.getIntExtra("AAUUTORUN_MODE", 0));
		assertEquals(List.of(String.valueOf(car)), run.getStringArrayListExtra("SCHEME_KEY_LIST"));
	}

	@Test
	public void removingWidgetsRemovesTheirRows() {
		db.insertWidget(11, home, "A", "FFFFFF", "0", "");
		db.insertWidget(12, car, "B", "FFFFFF", "0", "");
		// Deleting one widget removes only its own row.
		deliver(AppWidgetManager.ACTION_APPWIDGET_DELETED, 11);
		assertTrue(row(11).isEmpty());
		assertFalse(row(12).isEmpty());
		// Disabling takes id 0 and still removes every remaining row.
		deliver(AppWidgetManager.ACTION_APPWIDGET_DISABLED, 0);
		assertTrue(row(12).isEmpty());
	}

	@Test
	public void widgetWhoseRowIsGoneShowsItsError() {
		int id = widgets.createWidget(Aauuto_WidgetProvider.class, R.layout.widget_homescreen);
		db.insertWidget(id, car, "Drive", "FFFFFF", "0", String.valueOf(R.drawable.ic_nfc_white_48dp));
		deliver(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		// The widget row stays, but its scheme is gone, so the next update has nothing to draw
		// from.
		db.deleteScheme(car);
		deliver(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
		assertEquals("Error", label(id));

		widgets.getViewFor(id).findViewById(R.id.imageView2).performClick();
		idle();
		// The tap starts nothing and explains why in a toast.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.aauuto_widget_error_tag_not_in_database), ShadowToast.getTextOfLatestToast());
	}
}
