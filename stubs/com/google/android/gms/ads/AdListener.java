// Stand-in for the ad service's load listener (no ad library is shipped here). The stand-in
// interstitial never loads an ad, so these are not called by it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
