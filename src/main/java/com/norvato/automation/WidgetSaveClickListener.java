/*
 * Saves a configured home screen widget when the dialog's save button is pressed. It reads the
 * scheme name and id that WidgetSchemeSelectedListener wrote into the two fields, along with the
 * opacity bar and the theme button. It then builds the widget's RemoteViews, stores the widget row
 * through dbAdapter and pushes the views to AppWidgetManager. Without a scheme id it cancels
 * instead; either way it closes the scheme cursor, dismisses the dialog and finishes
 * Aauuto_Widget_config.
 */
package com.norvato.automation;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Toast;

class WidgetSaveClickListener implements DialogInterface.OnClickListener {
    final Aauuto_Widget_config widgetConfig;
    final int appWidgetId;
    final Context context;
    final EditText schemeNameEdit;
    final EditText schemeIdEdit;
    final SeekBar alphaBar;
    final RadioButton darkThemeButton;

    WidgetSaveClickListener(Aauuto_Widget_config widgetConfig, int appWidgetId, Context context, EditText schemeNameEdit,
                            EditText schemeIdEdit, SeekBar alphaBar, RadioButton darkThemeButton) {
        this.widgetConfig = widgetConfig;
        this.appWidgetId = appWidgetId;
        this.context = context;
        this.schemeNameEdit = schemeNameEdit;
        this.schemeIdEdit = schemeIdEdit;
        this.alphaBar = alphaBar;
        this.darkThemeButton = darkThemeButton;
    }

    @Override
    public void onClick(DialogInterface dInt, int i) {
        Intent result = new Intent();
        // The result carries the widget id, which the widget host expects back from a
        // configuration activity.
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_homescreen);
        String title = schemeNameEdit.getText().toString();
        String scheme_id = schemeIdEdit.getText().toString();
        String opacity;
        int alpha = alphaBar.getProgress();
        // An empty id field means no scheme was picked, so the widget is not saved and the
        // configuration is cancelled.
        if ("".equals(scheme_id)) {
            Toast.makeText(widgetConfig.getBaseContext(), R.string.error_no_scheme, Toast.LENGTH_SHORT).show();
            widgetConfig.setResult(Activity.RESULT_CANCELED, result);
            widgetConfig.configDialog.dismiss();
            if (widgetConfig.schemeCursor != null) {
                widgetConfig.schemeCursor.close();
            }
            widgetConfig.finish();
            return;
        }
        String textColour = "FFFFFF";
        opacity = String.valueOf(alpha);
        // Text is white by default and black for the dark theme; the same hex string is both
        // parsed for the colour filter and stored.
        if (darkThemeButton.isChecked()) {
            textColour = "000000";
        }
        remoteViews.setTextViewText(R.id.textView1, title);
        remoteViews.setInt(R.id.imageView2, "setColorFilter", Color.parseColor("#" + textColour));
        remoteViews.setInt(R.id.imageView1, "setImageResource", widgetConfig.selectedIcon);
        // The overlay image follows the same rule as the preview in WidgetIconPickListener.
        if (widgetConfig.selectedIcon == R.drawable.aauuto_icon ||
                widgetConfig.selectedIcon == R.drawable.aauuto_symbol ||
                widgetConfig.selectedIcon == R.drawable.aauuto_symbol_color) {
            remoteViews.setInt(R.id.imageView3, "setVisibility", View.GONE);
        } else {
            remoteViews.setInt(R.id.imageView3, "setVisibility", View.VISIBLE);
        }
        // setImageAlpha exists only from API level 16, so older devices use setAlpha. Both get the
        // bar's raw progress: for example, progress 128 gives alpha 128 and the stored opacity
        // "128".
        if (Build.VERSION.SDK_INT >= 16) {
            remoteViews.setInt(R.id.imageView2, "setImageAlpha", alpha);
        } else {
            remoteViews.setInt(R.id.imageView2, "setAlpha", alpha);
        }

        Intent clickIntent = new Intent(context, Aauuto_receiver_widget.class);
        clickIntent.setAction("com.norvato.aauuto.ACTION_AAUUTO_WIDGET_CLICK");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using appWidgetId as the request code keeps each widget's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.imageView2, pendingIntent);
        // Integer.valueOf throws if the id field holds anything but a whole number.
        widgetConfig.dbAdapter.insertWidget(appWidgetId, Integer.valueOf(scheme_id),
                title, textColour, opacity, String.valueOf(widgetConfig.selectedIcon));

        widgetManager.updateAppWidget(appWidgetId, remoteViews);
        if (widgetConfig.schemeCursor != null) {
            widgetConfig.schemeCursor.close();
        }
        // RESULT_OK is set before finish so the host keeps the new widget.
        widgetConfig.setResult(Activity.RESULT_OK, result);
        widgetConfig.configDialog.dismiss();
        widgetConfig.finish();
    }

}
