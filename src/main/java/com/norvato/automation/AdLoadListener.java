/*
 * Logs interstitial ad load events and reloads the same request after each failure. A counter caps
 * the retries, and a successful load resets it.
 */
package com.norvato.automation;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdLoadListener extends AdListener {
    private final Aauuto owner;
    private int failCount = 0;
    private final AdRequest request;

    AdLoadListener(Aauuto aauuto, AdRequest adRequest) {
        owner = aauuto;
        request = adRequest;
    }

    @Override
    public void onAdLoaded() {
        Log.i("Aauuto", "onAdLoaded");
        // Resetting here means the cap counts only consecutive failures.
        failCount=0;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("Aauuto", String.format("onAdFailedToLoad (%s)", errorCode));
        // Retry loading up to three times in a row
        if (failCount<3){
            // Starting from failCount 0, the first three failures each reload and raise the count
            // to 3. A fourth failure in a row stops reloading.
            ++failCount;
            owner.interstitialAd.loadAd(request);
        }
    }
}
