/*
 * Drives the preference screen. onCreate loads the XML preferences, opens a private DbAdapter,
 * titles two categories with the app version and a time-saved estimate, and attaches click
 * listeners for export, import, calendar lookup and reset. On API 23 and later, storage actions
 * first request permission with code 14 for backup or 15 for import, and
 * onRequestPermissionsResult resumes the matching action once granted. Calendar lookup starts
 * Aauuto_ConnectPlugin with request code 1001, and onActivityResult turns the returned name and id
 * lists into a chooser. The private adapter is opened in onCreate and onResume and closed in
 * onDestroy.
 */
package com.norvato.automation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Set in onCreate; onActivityResult reads the current calendar id from it.
     */
    SharedPreferences preferences;
    private String appVersion;
    /**
     * Holds the import file dialog that was shown most recently.
     */
    Dialog dialog;
    /**
     * Adapter owned by this fragment and used to read the fired-activity count. Backups go through
     * the static Aauuto_Prefs.dbAdapter instead.
     */
    private DbAdapter dbAdapter;

    /**
     * Asks the plugin activity for the calendars. 1001 is both the request code and the
     * REQUEST_NUMBER extra, and onActivityResult acts only on that code.
     */
    protected void requestCalendarId() {
        Intent request = new Intent(getActivity(), Aauuto_ConnectPlugin.class);   //request code =1001
        request.putExtra("ACTIVITY", -10);
        request.putExtra("PARAMETER", "NA");
        request.putExtra("REQUEST_NUMBER", 1001);
        try {
            // A launch failure, such as the plugin activity being unavailable, is logged and
            // nothing else happens.
            startActivityForResult(request, 1001);
        } catch (Exception e) {
            Log.e("Aauuto", "Plugin intent error (getcalid)");
            e.printStackTrace();
        }
    }

    protected void showResetDialog() {
        AlertDialog.Builder resetDialogBuilder = new AlertDialog.Builder(getActivity());
        // Later checks replace the builder. API 15 to 20 gets the holo light theme, API 21 and up
        // gets the app's dialog style, and older levels get the default; on API 19, for example,
        // only the first check applies. The import and calendar dialogs below pick their theme the
        // same way.
        if (Build.VERSION.SDK_INT > 14) {
            resetDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        }
        if (Build.VERSION.SDK_INT > 20) {
            resetDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_AlertDialog_Event);
        }
        resetDialogBuilder.setTitle(getString(R.string.preferencesreset_preferences))
                .setPositiveButton(android.R.string.ok, new ResetConfirmClickListener(this))
                .setNegativeButton(android.R.string.cancel, new ResetCancelClickListener(this));

        AlertDialog resetDialog = resetDialogBuilder.create();
        resetDialog.show();
    }


    /**
     * Lists the files in the Aauuto folder for appPackage on external storage and offers them for
     * import. On API 23 and later it first asks for write permission with code 15, and
     * onRequestPermissionsResult calls this method again once access is granted.
     */
    public void showImportDialog() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.toast_permission_backup, Toast.LENGTH_LONG).show();
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 15);
            } else {
                File dbLocation = Environment.getExternalStorageDirectory();

                String appPrefix = Aauuto.appPackage;
                File path = new File(dbLocation.getPath() + "/Aauuto/" + appPrefix + "/");
                // File.list returns bare names in no guaranteed order, and returns null when the
                // folder is missing or cannot be read.
                String[] files = path.list(null);
                AlertDialog.Builder importDialogBuilder = new AlertDialog.Builder(getActivity());

                if (Build.VERSION.SDK_INT > 14) {
                    importDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                }
                if (Build.VERSION.SDK_INT > 20) {
                    importDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_AlertDialog_Event);
                }

                importDialogBuilder.setTitle(getString(R.string.preferences_choose_a_file_to_import));

                // The listener receives the same array, so the tapped index maps to its file name.
                importDialogBuilder.setItems(files, new PrefsChoiceClickListener(this, files));


                // Kept in the dialog field rather than in a local variable.
                dialog = importDialogBuilder.create();
                dialog.show();
            }
        } else {
            // Below API 23, storage permission is granted at install, so the list is built without
            // a check.
            File dbLocation = Environment.getExternalStorageDirectory();

            String appPrefix = Aauuto.appPackage;
            File path = new File(dbLocation.getPath() + "/Aauuto/" + appPrefix + "/");
            String[] files = path.list(null);
            AlertDialog.Builder importDialogBuilder = new AlertDialog.Builder(getActivity());

            if (Build.VERSION.SDK_INT > 14) {
                importDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            }
            if (Build.VERSION.SDK_INT > 20) {
                importDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_AlertDialog_Event);
            }

            importDialogBuilder.setTitle(getString(R.string.preferences_choose_a_file_to_import));

            importDialogBuilder.setItems(files, new PrefsChoiceClickListener(this, files));


            dialog = importDialogBuilder.create();
            dialog.show();
        }
    }


    /**
     * Builds a calendar chooser from the plugin's reply. Cal_name and Cal_id are parallel lists:
     * the names become the dialog items, and the ids go to CalendarIdClickListener, which uses the
     * same index.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // Only the calendar request 1001 is handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // Get the result(s) from the returning intent
            if (data != null) {
                try {
                    ArrayList<String> cal_strings;
                    ArrayList<String> cal_ids;
                    // A missing extra leaves a list null; the resulting exception is caught below,
                    // and no dialog appears.
                    cal_strings = (ArrayList<String>) data.getSerializableExtra("Cal_name");
                    cal_ids = (ArrayList<String>) data.getSerializableExtra("Cal_id");
                    // Shown in the title as the current id; it is 1 when the preference was never
                    // set.
                    int m_Cal_id = preferences.getInt("Cal_id_pref", 1);

                    CharSequence[] cal_calendars = cal_strings.toArray(new CharSequence[cal_strings.size()]);
                    AlertDialog.Builder calDialogBuilder = new AlertDialog.Builder(getActivity());

                    if (Build.VERSION.SDK_INT > 14) {
                        calDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                    }
                    if (Build.VERSION.SDK_INT > 20) {
                        calDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_AlertDialog_Event);
                    }

                    // The title is the chooser string followed by the current id and a closing
                    // parenthesis.
                    calDialogBuilder.setTitle(getString(R.string.choose_calendar_current_) + m_Cal_id + ")");
                    calDialogBuilder.setItems(cal_calendars, new CalendarIdClickListener(this, cal_ids));

                    AlertDialog calDialog = calDialogBuilder.create();
                    calDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.aauuto_prefs);

        // Opened here and again in onResume, which runs after onCreate.
        dbAdapter = new DbAdapter(getActivity());
        dbAdapter.open();

        preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        try {
            // The version reaches the category title only if the package lookup succeeds.
            appVersion = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            PreferenceCategory prefCat_title = (PreferenceCategory) findPreference("PrefCat_title");
            prefCat_title.setTitle(getString(R.string.app_name) + " (" + appVersion + ")");
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        PreferenceCategory prefCat_timesaved = (PreferenceCategory) findPreference("PrefCat_ActivityCount");
        // The stored count must parse as an int; a non-numeric value throws here.
        int actions_fired = Integer.valueOf(dbAdapter.getConfigValue("config_fired_activities_count"));

        // Each fired activity counts as three seconds saved
        int seconds_saved = actions_fired * 3;
        // For example, 30000 fired activities give 90000 seconds. That is 1 day with 3600 seconds
        // left over, which yields 1 hour and 0 minutes, shown as "1d 1h 0m ".
        int days = (int) TimeUnit.SECONDS.toDays(seconds_saved);
        seconds_saved = seconds_saved - days * 24 * 60 * 60;
        // Subtracting the whole larger units, converted back, leaves only the remainder for each
        // unit.
        long hours = TimeUnit.SECONDS.toHours(seconds_saved) - (TimeUnit.SECONDS.toDays(seconds_saved) * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds_saved) - (TimeUnit.SECONDS.toHours(seconds_saved) * 60);
        prefCat_timesaved.setTitle(getString(R.string.preferences_time_saved) + days + "d " + hours + "h " + minutes + "m ");

        // Each listener keeps this fragment and calls back into it.
        findPreference("ExportDBPref")
                .setOnPreferenceClickListener(new ExportDbClickListener(this));

        findPreference("ImportDBPref")
                .setOnPreferenceClickListener(new ImportDbClickListener(this));

        findPreference("GetCalID")
                .setOnPreferenceClickListener(new GetCalendarIdClickListener(this));

        findPreference("ResetPrefs")
                .setOnPreferenceClickListener(new ResetPrefsClickListener(this));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Adds nothing to the base view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dbAdapter != null) {
            dbAdapter.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reads only index 0, since both requests ask for the single storage permission.
        Log.e("Aauuto", "permission:" + permissions[0] + " " + grantResults[0]);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("Aauuto", "permission result: OK");
            // Codes 14 and 15 match the export listener and showImportDialog; any other code is
            // ignored.
            switch (requestCode) {
                case 14: {
                    Aauuto_Prefs.dbAdapter.backupDatabase(1);
                    break;
                }
                case 15: {
                    // Calling the method again now passes the permission check and shows the file
                    // list.
                    showImportDialog();
                    break;
                }
            }

        } else {
            // A denial is only logged; the user must click the preference again to retry.
            Log.e("Aauuto", "permission result: AAARGH");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recreates the adapter if it is null, then opens it, so the adapter is open whenever the
        // fragment is resumed.
        if (dbAdapter == null) {
            dbAdapter = new DbAdapter(getActivity());
        }
        dbAdapter.open();
    }

}
