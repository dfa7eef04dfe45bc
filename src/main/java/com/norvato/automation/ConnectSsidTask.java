/*
 * Connects to the saved Wi-Fi network whose SSID string equals run.ssid, then re-enables all saved
 * networks. The configured list is requested up to 40 times, with no pause between attempts, until
 * it is non-null. The first non-null list ends the loop whether or not a match was found. Any
 * exception, including one from a null list in the final loop, is caught and printed.
 */
package com.norvato.automation;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

class ConnectSsidTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    ConnectSsidTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        try {

            WifiManager wifi = (WifiManager) this.run.context.getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> list = null;

            //get wifi info
            for (int attempt = 0; attempt < 40; attempt++ ){
                list = wifi.getConfiguredNetworks();
                if (list != null) {
                    for( WifiConfiguration i : list ) {
                        if(i.SSID != null ){
                            Log.v(com.norvato.automation.AauutoRun.logTag, "ssid: " + i.SSID);
                            // Unlike AddSsidTask, no quotes are added to run.ssid before this
                            // comparison.
                            if (i.SSID.equals(this.run.ssid) ) {
                                wifi.disconnect();
                                wifi.enableNetwork(i.networkId, true);
                                wifi.reconnect();
                                Log.d(com.norvato.automation.AauutoRun.logTag, "ssid connect: " + i.SSID);
                                 break;
                            }
                        }
                    }
                    break;
                } else {
                    Log.d(com.norvato.automation.AauutoRun.logTag, "ssid not available " + attempt);
                }



            }
            for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
                if (network.SSID != null ) {
                    // Passing false keeps the just-selected network active while the others,
                    // disabled by enableNetwork(..., true), become selectable again.
                    wifi.enableNetwork(network.networkId, false);
                }
            }

        }

        catch (Exception e) {
            e.printStackTrace();

        }
    }
}
