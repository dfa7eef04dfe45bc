/*
 * When the reset preference is clicked, opens the confirmation dialog through
 * SettingsFragment.showResetDialog and reports the click as handled.
 */
package com.norvato.automation;

import android.preference.Preference;

class ResetPrefsClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment owner;

    ResetPrefsClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showResetDialog();
        return true;
    }
}
