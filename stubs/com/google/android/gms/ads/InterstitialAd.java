// Stand-in for the ad service's full-screen ad (no ad library is shipped here). It loads
// nothing and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, unlike the real ad once loaded.
        return false;
    }

    public void show() {
    }
}
