// Stand-in for the ad service's request (no ad library is shipped here). It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
}
