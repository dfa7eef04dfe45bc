/*
 * Handles the dialog button that sends the user to the system Bluetooth settings screen, then
 * closes the Bluetooth dialog held by Aauuto_createCondition, which stays open afterwards.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.content.Intent;

class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {
    final Aauuto_createCondition createCondition;

    BluetoothSettingsClickListener(Aauuto_createCondition createCondition) {
        this.createCondition = createCondition;
    }

    @Override
    public void onClick(final DialogInterface dialogInt, final int choice) {

        // A failure to start the settings screen is only logged, so the dialog below is still
        // dismissed.
        try {
            createCondition.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
        createCondition.bluetoothDialog.dismiss();

    }

}
