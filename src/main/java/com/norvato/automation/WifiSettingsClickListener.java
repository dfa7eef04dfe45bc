/*
 * Sends the user to the system Wi-Fi settings screen from the condition dialog, then dismisses the
 * dialog and finishes Aauuto_createCondition.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final Aauuto_createCondition createCondition;

    WifiSettingsClickListener(Aauuto_createCondition createCondition) {
        this.createCondition = createCondition;
    }

    @Override
    public void onClick(final DialogInterface dialogInt, final int choice) {

        // A failure to open settings is only logged; the dialog is still closed and the activity
        // still finishes, unlike the Bluetooth counterpart, which stays open.
        try {
            createCondition.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createCondition.wifiDialog.dismiss();
        createCondition.finish();

    }

}
