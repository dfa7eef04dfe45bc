/*
 * Stores the calendar id picked from a dialog list in the owner's shared preferences under
 * Cal_id_pref.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

class CalendarIdClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment dialogOwner;
    final ArrayList calendarIds;

    CalendarIdClickListener(SettingsFragment owner, ArrayList calendarIds) {
        this.dialogOwner = owner;
        this.calendarIds = calendarIds;
    }

    @Override
    public void onClick(DialogInterface dialogInt, int item) {
        // item indexes calendarIds directly, so the list shown in the dialog must be in the same
        // order as this list.
        Log.e("SettingsActivity", "CalendarID: " + calendarIds.get(item).toString() + " item position: " + item);
        // A text id such as " 12 " is trimmed and stored as 12; one that isn't a whole number
        // makes parseInt throw, and nothing is written.
        SharedPreferences.Editor editor = dialogOwner.preferences.edit();

        // The plug-in's ids may come as text or as numbers; both are stored as an int.
        editor.putInt("Cal_id_pref", Integer.parseInt(calendarIds.get(item).toString().trim()));
        // commit writes synchronously, so the value is saved when the click returns.
        editor.commit();
    }

}
