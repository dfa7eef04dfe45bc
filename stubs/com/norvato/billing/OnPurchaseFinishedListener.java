// Stand-in for the maker's billing service (not shipped here): called with the answer to an
// inventory query or a purchase.
package com.norvato.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(LicenseResult result, Purchase purchase);
}
