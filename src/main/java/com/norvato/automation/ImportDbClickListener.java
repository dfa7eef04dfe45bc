/*
 * Forwards a click on the import preference to SettingsFragment.showImportDialog, which handles
 * permission and file choice, and reports the click as handled.
 */
package com.norvato.automation;

import android.preference.Preference;

class ImportDbClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment owner;

    ImportDbClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showImportDialog();
        return true;
    }
}
