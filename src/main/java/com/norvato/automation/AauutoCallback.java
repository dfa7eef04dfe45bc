/*
 * Handles a billing result for Aauuto: a failed result stores 0 under UI_helper in the activity's
 * preferences and refreshes the drawer, while a success queries the inventory for the stored items
 * through the activity's billing helper and purchase listener.
 */
package com.norvato.automation;

import java.util.List;

import com.norvato.billing.LicenseResult;
import com.norvato.billing.ResultCallback;

class AauutoCallback implements
        ResultCallback {
	final Aauuto activity;
	final List items;

	AauutoCallback(Aauuto aauuto, List list) {
		activity = aauuto;
		items = list;
	}

	@Override
	public void onResult(LicenseResult licenseresult) {
		if(!licenseresult.isSuccess()) {
			activity.prefsEditor.putInt("UI_helper", 0);
			activity.prefsEditor.commit();
			activity.refreshDrawer();
		} else {
			try {
				activity.billingHelper.queryInventory(true, items, activity.billingPurchaseListener);
			} catch (Exception e) {
			}
		}
	}
}
