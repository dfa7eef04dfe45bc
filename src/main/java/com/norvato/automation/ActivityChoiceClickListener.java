/*
 * Handles a pick in the exported-activity chooser. It joins the package and the chosen activity
 * into one string, stores it as the list screen's parameter, then closes the dialog and returns
 * that result.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class ActivityChoiceClickListener implements DialogInterface.OnClickListener {
    private final String packageName;
    private final String[] activities;
    private final AppLaunchItemClickListener parent;

    ActivityChoiceClickListener(AppLaunchItemClickListener listener, String[] activities, String selectedApp) {
        parent = listener;
        this.activities = activities;
        packageName = selectedApp;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        String portableActivity = activities[item];
        // item indexes the same array that was passed to setItems, so it matches the tapped row.
        // For example, package "p" and activity "a" give "p/#/a".
        parent.owner.parameter = packageName + "/#/" + portableActivity;
        parent.owner.dialog.dismiss();
        parent.owner.finishWithResult();
    }
}
