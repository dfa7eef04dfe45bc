/*
 * Cancel button of the reset dialog. It does nothing itself; the dialog closes through
 * AlertDialog's own button handling.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class ResetCancelClickListener implements DialogInterface.OnClickListener {
    private final SettingsFragment owner;

    ResetCancelClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
