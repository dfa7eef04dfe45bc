/*
 * Stores the chosen adaptive brightness level when OK is pressed, then dismisses the dialog and
 * finishes the host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.SeekBar;

class AdaptiveBrightnessOkListener implements DialogInterface.OnClickListener {

    final AdaptiveBrightnessDialogFragment fragment;
    final SeekBar sbVolume;
    final Boolean isUpdate;
    final int activityKey;

    AdaptiveBrightnessOkListener(AdaptiveBrightnessDialogFragment fragment, SeekBar sbVolume, Boolean isUpdate, int activityKey) {
        this.fragment = fragment;
        this.sbVolume = sbVolume;
        this.isUpdate = isUpdate;
        this.activityKey = activityKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Maps progress 0..20 to -1.0..1.0 in steps of 0.1. For example, progress 15 gives (15 -
        // 10) / 10 = 0.5, which is stored as the string "0.5".
        float setBrightness = (float)(sbVolume.getProgress() - 10);
        setBrightness = setBrightness/10;

        // An update rewrites the row given by activityKey. Otherwise a new row is inserted under
        // the fragment's scheme, with the countRowsByKey result passed among its values.
        if (isUpdate) {
            Aauuto.dataManager.updateActivity((long) activityKey, fragment.activityNr, String.valueOf(setBrightness), null, null, -1, -1, -1);
        } else {
            Aauuto.dataManager.insertActivity(fragment.schemeKey, fragment.activityNr, String.valueOf(setBrightness), "para2", "para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3, fragment.schemeKey), 1);
        }
        fragment.dialog.dismiss();
        fragment.getActivity().finish();
    }
}
