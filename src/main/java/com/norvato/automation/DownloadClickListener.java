/*
 * Handles the download button of the plugin prompt: it clears the plugin's waiting flag, opens the
 * plugin's store page, then closes the prompt and finishes Aauuto_ConnectPlugin.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the store page of the expert plugin, then closes the prompt and finishes the bridge.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {
    private final Aauuto_ConnectPlugin plugin;

    DownloadClickListener(Aauuto_ConnectPlugin connectPlugin) {
        plugin = connectPlugin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        plugin.setWaiting(false);
        // If the store page cannot open, for example because no app handles market links, the
        // failure is only logged, and the prompt still closes.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.norvato.aauuto_expert_plugin"));
            plugin.startActivity(intent);
        } catch (Exception e) {
            Log.d("Aauuto", "Plugin download error: " + e.toString());
        }
        plugin.dialog.dismiss();
        plugin.finish();
    }
}
