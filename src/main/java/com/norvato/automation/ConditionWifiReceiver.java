/*
 * Reacts to a broadcast by covering the condition screen's current page fragment with a
 * WifiScanFragment, but only while Aauuto_createCondition has waitingForWifiScan set.
 */
package com.norvato.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConditionWifiReceiver extends BroadcastReceiver {
    final Aauuto_createCondition createCondition;

    ConditionWifiReceiver(Aauuto_createCondition createCondition) {
        this.createCondition = createCondition;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        if (createCondition.waitingForWifiScan) {
            WifiScanFragment newFragment = WifiScanFragment.newInstance(createCondition.page, createCondition.schemeKey, 2);
            android.support.v4.app.FragmentTransaction ft = createCondition.getSupportFragmentManager().beginTransaction();
            // fade transition
            ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Hiding rather than replacing keeps the page fragment alive, and the back stack entry
            // restores it on Back.
            ft.hide(createCondition.getSupportFragmentManager().findFragmentByTag("Con_FRG_Grp" + createCondition.page));
            ft.add(R.id.list_event_container_fragment, newFragment, "dFrg_list_ChildParaWiFi" + createCondition.page);
            ft.addToBackStack(null);
            ft.commit();
            // Clearing the flag means later broadcasts are ignored, so one request never stacks a
            // second scan fragment on top.
            createCondition.waitingForWifiScan = false;
        }
    }

}
