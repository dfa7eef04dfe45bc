/*
 * Renders one row per launchable app. Each row shows the label from the static appLabels list,
 * with a left icon looked up by the package name at the same index in apps.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each app's label with its icon. A position indexes apps and appLabels together.
 */
class AppLaunchListAdapter extends ArrayAdapter {
    private final Context context;
    private final AppListLoader loader;

    AppLaunchListAdapter(AppListLoader loader, Context context, int layoutResourceId, List data, Context iconContext) {
        super(context, layoutResourceId, data);
        this.loader = loader;
        this.context = iconContext;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // The base view is discarded; the row is inflated or reused here instead.
        super.getView(position, row, parent);

        if (row == null) {
            row = Aauuto_AppLaunchList.inflater.inflate(R.layout.list_row_launch_list, parent, false);
        }


        TextView text1 = (TextView) row.findViewById(R.id.text_forlaunch);
        // getHeight is 0 before the row is laid out, so any value outside 1..96 falls back to 96.
        // A row 48 pixels high keeps 48.
        int iconSize = row.getHeight();
        if (iconSize < 1 || iconSize > 96) {
            iconSize = 96;
        }

        // Icons are resolved through iconContext, not through the context handed to the base
        // adapter.
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo((String) Aauuto_AppLaunchList.apps.get(position), 0);
            Drawable appIcon = packageManager.getApplicationIcon(ai);
            appIcon.setBounds(0, 0, iconSize, iconSize);
            text1.setCompoundDrawables(appIcon, null, null, null);
        } catch (Exception e) {
            text1.setCompoundDrawables(null, null, null, null);
        }

        text1.setText((CharSequence) Aauuto_AppLaunchList.appLabels.get(position));
        return row;
    }

}
