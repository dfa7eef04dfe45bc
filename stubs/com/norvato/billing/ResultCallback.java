// Stand-in for the maker's billing service (not shipped here): called when the billing setup
// has finished.
package com.norvato.billing;

public interface ResultCallback {
    void onResult(LicenseResult result);
}
