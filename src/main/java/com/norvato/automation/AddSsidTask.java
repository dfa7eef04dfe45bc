/*
 * Adds or updates a saved Wi-Fi network from the SSID, password and security type held on the
 * shared run object, then connects to it. It switches Wi-Fi on if needed, resolves variables in
 * the SSID and password, and builds a WifiConfiguration. It then looks for a saved entry with the
 * same quoted SSID: a match is updated in place, otherwise a new entry is added. Either way the
 * network is enabled exclusively, saved and reconnected, and after a short wait every network from
 * the earlier list is re-enabled. Any exception is caught and printed, so none reaches the caller.
 */
package com.norvato.automation;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

class AddSsidTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    AddSsidTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        try {

            WifiManager wifi = (WifiManager) this.run.context.getSystemService(Context.WIFI_SERVICE);
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
                // The wait comes before getConfiguredNetworks below, whose null result ends the
                // task.
                this.run.waitForDelay("5000"); // wait
            }
            // The resolved SSID is kept in run.resolvedSsid, a field on the run object, not a
            // local variable.
            this.run.resolvedSsid = this.run.ssidName;
            String password = this.run.ssidPassword;

            // replace variables
            try {
                // Saved variables are substituted first, then resolveVariables runs on the result.
                // If either call throws, the values resolved so far are kept and the task goes on.
                this.run.resolvedSsid = this.run.resolveVariablesWithList(this.run.resolvedSsid, this.run.savedVariables);
                this.run.resolvedSsid = this.run.resolveVariables(this.run.resolvedSsid);

                password = this.run.resolveVariablesWithList(password, this.run.savedVariables);
                password = this.run.resolveVariables(password);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // type stays -1 when ssidSecurity is not a number. None of the key-management branches
            // below then match, so no key management is set.
            int type = -1;
            try {
                type = Integer.parseInt(this.run.ssidSecurity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration takes a text SSID and passphrase wrapped in double quotes. The
            // same quoted form is used for the match against saved networks below.
            config.SSID = "\"" + this.run.resolvedSsid + "\"";
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = false;
            config.status = WifiConfiguration.Status.ENABLED;
            config.priority = 1;

            // The common group and pairwise ciphers and both the WPA and RSN protocols are allowed
            // here, so only the key-management choice below depends on the security type.
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

            // Types: 0 is open, 1 sets both WPA-PSK and WPA-EAP, and 2 sets WPA-PSK only. Any
            // other value, e.g. 3, falls through with nothing set.
            if (type == 0) {        //NONE
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                Log.v(com.norvato.automation.AauutoRun.logTag, "config sec 0 ");
            } else if (type == 1) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                Log.v(com.norvato.automation.AauutoRun.logTag, "config sec 1 ");
            } else if (type == 2) { //WPA/WPA2
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                Log.v(com.norvato.automation.AauutoRun.logTag, "config sec 2 ");
            }

            Boolean configFound = false;
            Boolean apssidfound = false;
            int foundNetworkId = -5;
            List<WifiConfiguration> list = wifi.getConfiguredNetworks();

            if(list == null) {
                Log.e(com.norvato.automation.AauutoRun.logTag, "ERROR: WiFi list null. Activity stopped!");
                return;
            }

            //get wifi info
            try {
                // Only the first saved entry whose quoted SSID matches is used, and its networkId
                // replaces the -5 placeholder.
                for (WifiConfiguration i : list) {
                    if (i.SSID != null && i.SSID.equals("\"" + this.run.resolvedSsid + "\"")) {
                        configFound = true;
                        foundNetworkId = i.networkId;
                        Log.v(com.norvato.automation.AauutoRun.logTag, "ssid da: " + foundNetworkId);
                        apssidfound = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!configFound) {
                Log.v(com.norvato.automation.AauutoRun.logTag, "ssid NOT found: " + foundNetworkId);
                // Passing true to enableNetwork disables all other networks so the device joins
                // this one. saveConfiguration then persists the change.
                int newNetworkId = wifi.addNetwork(config);
                wifi.enableNetwork(newNetworkId, true);
                wifi.saveConfiguration();
                wifi.reconnect();

            } else {
                // Reusing the found networkId makes updateNetwork overwrite the existing entry
                // instead of creating a duplicate.
                config.networkId = foundNetworkId;
                wifi.updateNetwork(config);
                wifi.enableNetwork(foundNetworkId, true);
                wifi.saveConfiguration();
                wifi.reconnect();
                Log.v(com.norvato.automation.AauutoRun.logTag, "update ssid found: " + foundNetworkId);
            }
            if (!apssidfound) {
                Log.d(com.norvato.automation.AauutoRun.logTag, "ssid not found");
            }
            this.run.waitForDelay("1000"); // wait
            // list was fetched before the add, so a newly added network is not in it. Passing
            // false re-enables the others without disabling the chosen one.
            for (WifiConfiguration i : list) {
                if (i.SSID != null) {
                    wifi.enableNetwork(i.networkId, false);
                }
            }

        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
