/*
 * Closes the Wi-Fi dialog of Aauuto_createCondition without opening settings or finishing the
 * activity, unlike WifiSettingsClickListener.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class ConditionWifiDismissListener implements DialogInterface.OnClickListener {
    final Aauuto_createCondition createCondition;

    ConditionWifiDismissListener(Aauuto_createCondition createCondition) {
        this.createCondition = createCondition;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        createCondition.wifiDialog.dismiss();
    }

}
