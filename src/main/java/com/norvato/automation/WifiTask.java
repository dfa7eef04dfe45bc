/*
 * Switches Wi-Fi on, off or to the opposite state from a value that is either a number or a
 * localized word. After a waitForDelay("2500") when run.airplaneLaunched is set, the value is
 * mapped to 0 (off), 1 (on), 2 (toggle) or 4. A value of 4 posts WifiToast to the main looper.
 * Turning Wi-Fi on also asks the manager to reconnect.
 */
package com.norvato.automation;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

class WifiTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final String value;

    WifiTask(com.norvato.automation.AauutoRun run, String value) {
        this.run = run;
        this.value = value;
    }

    @Override
    public void run(){
        int wlan_new;
        if(this.run.airplaneLaunched){
            this.run.waitForDelay("2500");
        }
        try {   // Try to parse integer
            wlan_new = Integer.parseInt(this.value.toString());
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
            // 4 marks a value that is not a number, and the block below then tries the localized
            // off, on and toggle words.
            wlan_new = 4;
        }
        if (wlan_new == 4) {
            // Example: a value equal to the R.string.sp_toggle text becomes 2. The number 4, or
            // text that matches no word, stays 4 and shows the toast.
            if (this.value.equals("0") || this.value.equals("1") || this.value.equals("2")) {
                wlan_new = Integer.parseInt(this.value);
            } else {
                if (this.value.equals(this.run.context.getString(R.string.sp_off))) {
                    wlan_new = 0;
                } else if (this.value.equals(this.run.context.getString(R.string.sp_on))) {
                    wlan_new = 1;
                } else if (this.value.equals(this.run.context.getString(R.string.sp_toggle))) {
                    wlan_new = 2;
                }
            }
        }
        // Any other number, e.g. 7, matches no case, so nothing changes and no toast appears.
        switch (wlan_new) {
            case 1:
                WifiManager wifi = (WifiManager) this.run.context.getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(true);
                wifi.reconnect(); // Try to reconnect...
                break;
            case 0:
                ((WifiManager) this.run.context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
                break;
            case 2:
                WifiManager toggleManager = (WifiManager) this.run.context.getSystemService(Context.WIFI_SERVICE);
                if (toggleManager.isWifiEnabled()) {
                    toggleManager.setWifiEnabled(false);
                } else {
                    toggleManager.setWifiEnabled(true);
                    toggleManager.reconnect(); // Try to reconnect...
                }
                break;
            case 4:
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new WifiToast(this));
                break;
        }
    }
}
