/*
 * Imports the database chosen in a list dialog of SettingsFragment, then cancels that dialog.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class PrefsChoiceClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment dialogOwner;
    final String[] choices;

    PrefsChoiceClickListener(SettingsFragment owner, String[] choices) {
        this.dialogOwner = owner;
        this.choices = choices;
    }

    @Override
    public void onClick(final DialogInterface dialogInt, final int choice) {

        // choice indexes choices, so the dialog's list must be in this array's order.
        Aauuto_Prefs.dbAdapter.importDatabase(choices[choice]);

        dialogOwner.dialog.cancel();
    }
}
