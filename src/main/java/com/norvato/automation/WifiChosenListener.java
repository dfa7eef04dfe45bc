package com.norvato.automation;

/**
 * Implemented by the activity that hosts WifiScanFragment. onAttach casts the context to this
 * interface.
 */
public interface WifiChosenListener
{
    /**
     * eventName is the condition_wifi string followed by the SSID.
     */
    void onWifiChosen(int eventType, String bssid, String eventName);
}
