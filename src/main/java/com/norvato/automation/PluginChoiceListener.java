package com.norvato.automation;

/**
 * Interface designed for the communication between the PluginListFragment and the host activity
 * which implements it
 */
public interface PluginChoiceListener {

    /**
     * Called on a row tap with the plugin's package, activity class and label.
     */
    void onPluginChosen(String packageName, String className, String label);
}
