/*
 * Confirms the reset. It clears the preferences through the shared static Aauuto_Prefs database
 * adapter, then restarts the main Aauuto screen.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.content.Intent;

class ResetConfirmClickListener implements DialogInterface.OnClickListener {
    private final SettingsFragment owner;

    ResetConfirmClickListener(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Aauuto_Prefs.dbAdapter.clearPreferences(owner.getActivity());
            Intent i = new Intent(owner.getActivity(), Aauuto.class);
            // CLEAR_TOP removes any activities above an existing Aauuto instance, so the settings
            // screen is not left on the back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.startActivity(i);

        } catch (Exception e) {
            // Any failure is only printed, and the user stays on the settings screen.
            e.printStackTrace();
        }
    }
}
