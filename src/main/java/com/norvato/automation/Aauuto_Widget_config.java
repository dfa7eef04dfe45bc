/*
 * Configures a new home-screen widget. onCreate reads the widget id, sets RESULT_CANCELED, and
 * shows a dialog whose spinner lists schemes from the scheme table URI in sort order. The save and
 * cancel listeners receive the widget id, the input views and the result intent. The icon frame
 * opens a grid chooser over iconIds; selectedIcon, iconPreview and iconOverlay are package fields,
 * so the listener classes can reach them. onDestroy dismisses the dialog and closes the cursor and
 * the database this activity opened.
 */
package com.norvato.automation;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

/**
 * Started by the home screen with the new widget's id: a dialog to pick the scheme, the label,
 * the opacity, light or dark and the icon. Until it is saved the result is RESULT_CANCELED.
 */
public class Aauuto_Widget_config extends Activity {

	AlertDialog configDialog;
	AlertDialog iconDialog;
	Cursor schemeCursor;
	DbAdapter dbAdapter;
	/**
	 * Starts at the first entry of iconIds and is shown in the preview right away.
	 */
	int selectedIcon = R.drawable.aauuto_icon;
	ImageView iconPreview;
	ImageView iconOverlay;
	/**
	 * Icon choices in grid order.
	 */
	final int[] iconIds = { R.drawable.aauuto_icon, R.drawable.aauuto_symbol,
			R.drawable.aauuto_symbol_color, R.drawable.ic_access_time_white_48dp,
			R.drawable.ic_network_wifi_white_48dp, R.drawable.ic_bluetooth_white_48dp,
			R.drawable.ic_nfc_white_48dp, R.drawable.ic_directions_car_white_48dp,
			R.drawable.ic_phone_white_48dp, R.drawable.ic_event_white_48dp,
			R.drawable.ic_settings_white_48dp, R.drawable.ic_smartphone_white_48dp,
			R.drawable.ic_whatshot_white_48dp, R.drawable.ic_list_white_48dp };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the window; the only visible UI
		// is the dialog.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		// Without the extra, the id stays INVALID_APPWIDGET_ID and the check below ends the
		// activity.
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		Intent resultIntent = new Intent();
		// The widget host expects the widget id in the result even when the setup is cancelled.
		resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// leaving in any other way than save drops the widget
		setResult(RESULT_CANCELED, resultIntent);
		// With no widget to configure, the activity finishes with the cancelled result already
		// set.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		// Uses its own adapter, closed in onDestroy, so it does not depend on Aauuto.dataManager
		// having been set.
		dbAdapter = new DbAdapter(this).open();

		View view = getLayoutInflater().inflate(R.layout.widget_config, null);
		Spinner schemeSpinner = (Spinner) view.findViewById(R.id.widget_config_scheme);
		EditText nameEdit = (EditText) view.findViewById(R.id.widget_config_name);
		EditText schemeIdEdit = (EditText) view.findViewById(R.id.widget_config_scheme_id);
		SeekBar alphaBar = (SeekBar) view.findViewById(R.id.widget_config_alpha);
		RadioButton darkButton = (RadioButton) view.findViewById(R.id.widget_config_dark);
		iconPreview = (ImageView) view.findViewById(R.id.widget_config_icon);
		iconOverlay = (ImageView) view.findViewById(R.id.widget_config_icon_overlay);
		iconPreview.setImageResource(selectedIcon);
		// The overlay stays hidden until an icon is picked.
		iconOverlay.setVisibility(View.GONE);
		view.findViewById(R.id.widget_config_icon_frame).setOnClickListener(new WidgetConfigClickListener(this));

		// Sorted by scheme_sort, like the main pager. The cursor stays open for the spinner
		// adapter until onDestroy.
		schemeCursor = getContentResolver().query(Aauuto_DBProvider.schemeTableUri,
				new String[] { "_id", "scheme_name" }, null, null, "scheme_sort");
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_spinner_item, schemeCursor,
				new String[] { "scheme_name" }, new int[] { android.R.id.text1 }, 0);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schemeSpinner.setAdapter(adapter);
		// The selection listener receives the name and scheme-id fields that the save listener
		// reads.
		schemeSpinner.setOnItemSelectedListener(new WidgetSchemeSelectedListener(this, nameEdit, schemeIdEdit));

		// Cancelling through the button uses resultIntent, and back or an outside tap uses
		// WidgetCancelListener; either way the cancelled result set earlier stays in force.
		configDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.widget_config_title)
				.setView(view)
				.setPositiveButton(R.string.widget_config_save, new WidgetSaveClickListener(this,
						appWidgetId, this, nameEdit, schemeIdEdit, alphaBar, darkButton))
				.setNegativeButton(R.string.widget_config_cancel, new WidgetCancelClickListener(this, resultIntent))
				.setOnCancelListener(new WidgetCancelListener(this))
				.create();
		configDialog.show();
	}

	void showIconChooser() {
		GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		// GridView column widths are in pixels, so icon cells are 96 px wide whatever the screen
		// density.
		grid.setColumnWidth(96);
		grid.setAdapter(new WidgetIconAdapter(this, this));
		grid.setOnItemClickListener(new WidgetIconPickListener(this));
		iconDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.widget_config_icon)
				.setView(grid)
				.create();
		iconDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving its window.
		if (configDialog != null) {
			configDialog.dismiss();
		}
		if (schemeCursor != null && !schemeCursor.isClosed()) {
			schemeCursor.close();
		}
		if (dbAdapter != null) {
			dbAdapter.close();
		}
		super.onDestroy();
	}
}
