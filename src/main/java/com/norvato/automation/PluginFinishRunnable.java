/*
 * Closes the plugin dialog and finishes its activity, but only while the plugin is still marked as
 * waiting.
 */
package com.norvato.automation;

class PluginFinishRunnable implements Runnable {
    private final Aauuto_ConnectPlugin plugin;

    PluginFinishRunnable(Aauuto_ConnectPlugin connectPlugin) {
        plugin = connectPlugin;
    }

    @Override
    public void run() {
        if (plugin.getWaiting()) {
            plugin.dialog.dismiss();
            plugin.finish();
        }
    }
}
