/*
 * Click handler set directly on the text dialog's OK button, so the dialog stays open unless this
 * code dismisses it. It reads the typed text and the fragment's fields, then adds or renames a
 * scheme through the Aauuto host, or updates or inserts an activity row through the shared data
 * manager.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.Toast;

class TextInputSaveClickListener implements View.OnClickListener {

    final TextInputDialogFragment fragment;

    TextInputSaveClickListener(TextInputDialogFragment f) { this.fragment = f; }

    @Override
    public void onClick(View view) {
        /* pruefen ob eingabe korrekt */
        String input = fragment.inputField.getText().toString();
        // Text that is not empty is handled by input kind; an unknown kind does nothing and the
        // dialog stays open.
        if (input.length() > 0) {
            // Kinds 0 and 1 cast the host to Aauuto, so any other host activity throws
            // ClassCastException.
            switch (fragment.inputKind) {
                // The scheme branches call dismiss() but not finish(). Only activity input also calls
                // finish().
                case 0:
                    ((Aauuto) fragment.getActivity()).addScheme(input);
                    fragment.dismiss();
                    break;
                case 1:
                    ((Aauuto) fragment.getActivity()).updateSchemeName(fragment.schemeKey, input);
                    fragment.dismiss();
                    break;
                case 2: {
                    // update
                    if(fragment.isUpdate) {
                        Aauuto.dataManager.updateActivity(fragment.activityKey, fragment.activityNr, input, null, null, -1, -1, -1);
                        // add new
                    } else {
                        // An insert stores the literal texts para2 and para3 and, as its seventh
                        // argument, the count of activity_table rows with this scheme key in
                        // column 3, taken before the new row exists.
                        Aauuto.dataManager.insertActivity(fragment.schemeKey, fragment.activityNr, input, "para2",
                                "para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3, fragment.schemeKey), 1);
                    }

                    fragment.dismiss();
                    fragment.getActivity().finish();
                    break;
                }
                default:
                    break;
            }
        } else if (fragment.activityNr == 4) {
            // activity 4 may be saved without input
            // update
            if(fragment.isUpdate) {
                // Runs the same update or insert as input kind 2, storing an empty string as the
                // text.
                Aauuto.dataManager.updateActivity(fragment.activityKey, fragment.activityNr, input, null, null, -1, -1, -1);
                // add new
            } else {
                Aauuto.dataManager.insertActivity(fragment.schemeKey, fragment.activityNr, input, "para2",
                        "para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3,
                                fragment.schemeKey), 1);
            }
            fragment.dismiss();
            fragment.getActivity().finish();
        } else {
            // Any other empty input only shows a toast and leaves the dialog open for another try.
            Toast.makeText(fragment.getActivity(), R.string.missing_value, Toast.LENGTH_SHORT).show();
        }
    }
}
