package com.norvato.automation;

import android.content.DialogInterface;

class ConditionWifiDismissListener implements DialogInterface.OnClickListener {
    final Aauuto_createCondition createCondition;

    ConditionWifiDismissListener(Aauuto_createCondition conn) {
        this.createCondition = conn;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Closes the Wi-Fi dialog and, unlike the settings button, keeps the activity open.
        createCondition.wifiDialog.dismiss();
    }

}
