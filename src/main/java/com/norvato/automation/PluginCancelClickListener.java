/*
 * Cancel handler for the plugin dialog. It clears the waiting flag before dismissing and
 * finishing, so a PluginFinishRunnable that runs later does nothing.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class PluginCancelClickListener implements DialogInterface.OnClickListener {
    private final Aauuto_ConnectPlugin plugin;

    PluginCancelClickListener(Aauuto_ConnectPlugin connectPlugin) {
        plugin = connectPlugin;
    }

    @Override
    public void onClick(DialogInterface dialog, int choiceIndex) {
        plugin.setWaiting(false);
        plugin.dialog.dismiss();
        plugin.finish();
    }
}
