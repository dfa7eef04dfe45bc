// Stand-in for the maker's billing service (not shipped here). It talks to no store: setup and
// inventory queries always answer unpaid. Only a test's own call to setPaidForTest(true) makes
// them answer paid.
package com.norvato.billing;

import java.util.List;

public class BillingHelper {
    private static boolean paid;

    /** For tests only: makes this stand-in answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public void startSetup(ResultCallback callback) {
        callback.onResult(new LicenseResult(paid, paid ? "licensed" : "not licensed"));
    }

    public void queryInventory(boolean details, List items, OnPurchaseFinishedListener listener) {
        Purchase purchase = null;
        if (paid && items != null && !items.isEmpty()) {
            purchase = new Purchase(String.valueOf(items.get(0)));
        }
        listener.onPurchaseFinished(new LicenseResult(purchase != null, purchase != null ? "purchased" : "not purchased"), purchase);
    }

    public void endPurchaseFlow() {
    }

    public void dispose() {
    }
}
