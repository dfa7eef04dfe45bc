/*
 * Builds the app list off the main thread. It queries installed applications, sorts them by
 * display name, keeps those with a launch intent, and writes their package names and labels into
 * the static apps and appLabels lists of Aauuto_AppLaunchList. The new adapter is stored in the
 * static adapter field and also returned as the loader result.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.ArrayAdapter;

import java.util.Collections;
import java.util.List;

public class AppListLoader extends AsyncTaskLoader {
    final PackageManager packageManager;


    public AppListLoader(Context context) {
        super(context);
        packageManager = getContext().getPackageManager();
    }

    @Override
    public Object loadInBackground() {
        return createAppAdapter();
    }

    public ArrayAdapter createAppAdapter() {
        // Clearing first keeps the two lists aligned and free of entries from an earlier load.
        Aauuto_AppLaunchList.apps.clear();
        Aauuto_AppLaunchList.appLabels.clear();


        final Context context = getContext();
        final PackageManager pm = context.getPackageManager();
        List < ApplicationInfo > appList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Sorting before filtering makes the kept apps appear in display-name order.
        Collections.sort(appList, new ApplicationInfo.DisplayNameComparator(pm));

        for (ApplicationInfo appInfo: appList) {
            // Only packages with a launch intent are kept. apps gets the package name and appLabels
            // the label at the same index.
            if (pm.getLaunchIntentForPackage(appInfo.packageName) != null) {
                Aauuto_AppLaunchList.apps.add(appInfo.packageName);
                Aauuto_AppLaunchList.appLabels.add(appInfo.loadLabel(pm).toString());
            }
        }

        // appLabels is the adapter's data, so the row count equals the number of launchable apps.
        Aauuto_AppLaunchList.adapter = new AppLaunchListAdapter(this, context, R.layout.list_row_launch_list, Aauuto_AppLaunchList.appLabels, context);
        Aauuto_AppLaunchList.adapter.notifyDataSetChanged();

        return Aauuto_AppLaunchList.adapter;
    }

}
