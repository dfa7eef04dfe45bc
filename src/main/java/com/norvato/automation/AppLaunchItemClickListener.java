/*
 * Reacts to a tap in the app list by reading the package name at that position from the shared
 * static apps list, then branches on owner.activityNr. The value 36 opens a chooser of that
 * package's exported activities, whose listeners finish the screen. The value 45, and every other
 * value, stores the package name as the parameter and finishes with a result at once. Each branch
 * first records its number in the static pickedActivityNr.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class AppLaunchItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so the chooser's item and cancel listeners can reach the list screen's
     * dialog, parameter and finish methods.
     */
    final Aauuto_AppLaunchList owner;

    AppLaunchItemClickListener(Aauuto_AppLaunchList list) {
        owner = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.activityNr == 36) {
            Aauuto_AppLaunchList.pickedActivityNr = "36";
            String selectedApp = (String) Aauuto_AppLaunchList.apps.get(position);
            String[] exported = owner.getExportedActivities(selectedApp);

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(owner);
            builderSingle.setTitle(owner.getString(R.string.please_choose_activity_not_all_activities_will_launch));
            builderSingle.setItems(exported, new ActivityChoiceClickListener(this, exported, selectedApp));
            builderSingle.setNegativeButton(android.R.string.cancel, new ActivityChoiceCancelListener(this));

            // Stored on owner so the chooser's item and cancel listeners can dismiss it.
            owner.dialog = builderSingle.create();
            owner.dialog.show();

        } else if (owner.activityNr == 45) {
            Aauuto_AppLaunchList.pickedActivityNr = "45";
            owner.parameter = (String) Aauuto_AppLaunchList.apps.get(position);
            owner.finishWithResult();

        } else {
            Aauuto_AppLaunchList.pickedActivityNr = "9";
            owner.parameter = (String) Aauuto_AppLaunchList.apps.get(position);
            owner.finishWithResult();
        }

    }
}
