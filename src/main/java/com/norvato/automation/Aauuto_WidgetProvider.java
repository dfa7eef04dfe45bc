package com.norvato.automation;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class Aauuto_WidgetProvider extends AppWidgetProvider {

	// SQLite Database
	private DbAdapter dbAdapter;
	
	// icon string and icon resource variable
	private String icnValue;
	private int iconResource;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		// loop through the ids
		for (int widget : appWidgetIds) {
			// A failure for one id is logged and the loop moves on to the remaining ids.
			try {
				dbAdapter = new DbAdapter(context);
				// open the database
				dbAdapter.open();
				// delete the associated widget id
				dbAdapter.deleteWidgetById(widget);
				Log.e("Aauuto widget", "widget deleted: "+widget);
				// close the database
				dbAdapter.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		// clean up the table
		dbAdapter = new DbAdapter(context);
		// open the database
		dbAdapter.open();
		// delete all widgets
		dbAdapter.deleteAllWidgets();
		Log.e("Aauuto widget", "widget table clean up!");
		// close the database
		dbAdapter.close();
		super.onDisabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// needed by RemoteViews in order to update Widget views while not in
		// the App itself
		for (int widgetId : appWidgetIds) {
			// The initial icon variable and resource
			icnValue = "";
			iconResource = R.drawable.aauuto_icon;
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_homescreen);

			// get the database to read from
			Uri WidgetData_uri = Aauuto_DBProvider.widgetTableUri;
			String[] WidgetData_projection = { "widget_name", "widget_color",
					"widget_alpha", "widget_icon" };
			String[] selectionArgs = { String.valueOf(widgetId) };
			Cursor WidgetData = context.getContentResolver().query(
					WidgetData_uri, WidgetData_projection, "widget_id=?",
					selectionArgs, null);

			// initial default values
			String name = "Error";
			String color = "FFFFFF";
			// Alpha is read as a decimal 0-255, so "00" gives 0, a fully transparent overlay;
			// color is hex without '#', so "FFFFFF" becomes "#FFFFFF".
			String alpha = "00";

			// if widget id is in the database use it's values
			if (WidgetData != null && WidgetData.getCount() > 0) {
				WidgetData.moveToFirst();
				name = WidgetData.getString(WidgetData
						.getColumnIndexOrThrow("widget_name"));
				color = WidgetData.getString(WidgetData
						.getColumnIndexOrThrow("widget_color"));
				alpha = WidgetData.getString(WidgetData
						.getColumnIndexOrThrow("widget_alpha"));
				icnValue = WidgetData
						.getString(WidgetData
								.getColumnIndexOrThrow("widget_icon"));
			}
			// clean up the database selection data
			if (WidgetData != null) {
				WidgetData.close();
			}

			// set the icon image source from the icon string
			if (icnValue != null && !"".equals(icnValue)) {
				try {
					// widget_icon holds a drawable id as a decimal string; if it does not parse,
					// the image is left unchanged.
					iconResource = Integer.parseInt(icnValue);
					remoteViews.setInt(R.id.imageView1, "setImageResource",
							iconResource);

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// hide imageView3 for the built-in app icons
			if (iconResource == R.drawable.aauuto_icon
					|| iconResource == R.drawable.aauuto_symbol
					|| iconResource == R.drawable.aauuto_symbol_color) {
				remoteViews.setInt(R.id.imageView3, "setVisibility", View.GONE);
			} else {
				remoteViews.setInt(R.id.imageView3, "setVisibility", View.VISIBLE);
			}
			// set the widget text
			remoteViews.setTextViewText(R.id.textView1, name);
			// set the widget overlay color
			remoteViews.setInt(R.id.imageView2, "setColorFilter",
					Color.parseColor("#" + color));
			// set the overlay transparency according to the android version
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				remoteViews.setInt(R.id.imageView2, "setImageAlpha",
						Integer.parseInt(alpha));
			} else {
				remoteViews.setInt(R.id.imageView2, "setAlpha",
						Integer.parseInt(alpha));
			}

			// setup on click action using a broadcast

			Intent intentClick = new Intent(context,
					Aauuto_receiver_widget.class);
			intentClick.setAction("com.norvato.aauuto.ACTION_AAUUTO_WIDGET_CLICK");
			intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The widget id as request code keeps one PendingIntent per widget; with a shared
			// code, FLAG_UPDATE_CURRENT would overwrite the extra and every widget would report
			// the last id.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					widgetId, intentClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			remoteViews.setOnClickPendingIntent(R.id.imageView2, pendingIntent);
			// update the widget using its id and views
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
