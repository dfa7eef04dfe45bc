/*
 * Forwards a click on the calendar preference to SettingsFragment.requestCalendarId and reports
 * the click as handled.
 */
package com.norvato.automation;

import android.preference.Preference;

class GetCalendarIdClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment owner;

    GetCalendarIdClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.requestCalendarId();
        return true;
    }
}
