/*
 * Finishes a purchase flow for Aauuto. On failure it logs and leaves everything unchanged; on
 * success it sets UI_helper to 1 and refreshes the drawer.
 */
package com.norvato.automation;

import android.util.Log;

import com.norvato.billing.LicenseResult;
import com.norvato.billing.OnPurchaseFinishedListener;
import com.norvato.billing.Purchase;

class PurchaseListener implements OnPurchaseFinishedListener {
    final Aauuto app;

    PurchaseListener(Aauuto app) {
        this.app = app;
    }

    @Override
    public void onPurchaseFinished(LicenseResult licenseResult, Purchase purchase) {
        try {
            // Errors from ending the flow are swallowed so the result below is still handled.
            app.billingHelper.endPurchaseFlow();
        } catch (Exception ignored) {
        }

        if (licenseResult.isFailure()) {
            Log.d("Aauuto", "Error purchasing: " + licenseResult);
            return;
        }

        app.prefsEditor.putInt("UI_helper", 1);
        app.prefsEditor.commit();

        app.refreshDrawer();
    }

}
