/*
 * Closes the Bluetooth dialog of Aauuto_createCondition without opening any settings screen,
 * unlike BluetoothSettingsClickListener.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class ConditionBluetoothDismissListener implements DialogInterface.OnClickListener {
    final Aauuto_createCondition createCondition;

    ConditionBluetoothDismissListener(Aauuto_createCondition createCondition) {
        this.createCondition = createCondition;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        createCondition.bluetoothDialog.dismiss();
    }

}
