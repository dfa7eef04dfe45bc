/*
 * Starts a database backup from the settings screen. On API 23 and later it first makes sure the
 * storage write permission is granted.
 */
package com.norvato.automation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

class ExportDbClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment owner;

    ExportDbClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Without the permission, a toast explains why and permission request code 14 is sent.
            // SettingsFragment.onRequestPermissionsResult runs the backup for code 14 once access
            // is granted.
            if (ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(owner.getActivity(), R.string.toast_permission_backup, Toast.LENGTH_LONG).show();
                owner.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
            } else
                Aauuto_Prefs.dbAdapter.backupDatabase(1);
        } else
            Aauuto_Prefs.dbAdapter.backupDatabase(1);
        // Returning true marks the click as handled.
        return true;
    }
}
