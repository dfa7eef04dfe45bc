/*
 * Builds the adaptive brightness dialog. newInstance packs the scheme, activity number, update
 * flag and row key into arguments, and onCreateDialog reads them back, inflates a layout with a
 * seek bar and wires OK and Cancel to separate listener classes. The OK listener reads schemeKey,
 * activityNr and the dialog field from this fragment, and the cancel listener reads the dialog
 * field, so onCreateDialog must have run before any button is pressed.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;

/** DialogFragment with a seek bar for the adaptive brightness level */
public class AdaptiveBrightnessDialogFragment extends DialogFragment {
    /**
     * Assigned in onCreateDialog and used by both button listeners to dismiss the dialog.
     */
    AlertDialog dialog;

    int schemeKey;
    int activityNr;

    public static AdaptiveBrightnessDialogFragment newInstance(int num, final int schemeKey, final int activityNr, Boolean isUpdate, int activityKey) {
        AdaptiveBrightnessDialogFragment f = new AdaptiveBrightnessDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("page_number", num);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", activityNr);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        schemeKey = getArguments().getInt("scheme_key");
        activityNr = getArguments().getInt("activity_nr");
        final int activityKey = getArguments().getInt("activity_key");
        final Boolean isUpdate = getArguments().getBoolean("is_update");

        View view;
        view = getActivity().getLayoutInflater().inflate(R.layout.activity_adaptive_brightness_dialog, null);

        view.setBackgroundColor(getResources().getColor(R.color.blue_logo));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Later checks override earlier ones: API 15 to 20 get the Holo light theme, API 21 and
        // above get the app's own style, and older versions keep the default.
        if(Build.VERSION.SDK_INT > 14) builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        if(Build.VERSION.SDK_INT > 20) builder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Activity);
        builder.setView(view);

        final SeekBar sbVolume = (SeekBar) view.findViewById(R.id.sb_volume);
        // Range is 0 to 20 and the start is 10. The OK listener maps progress p to (p - 10) / 10,
        // so the starting position stores 0.0.
        sbVolume.setMax(20);
        sbVolume.setProgress(10);

        // activityNr must be a valid index into Aauuto.activityOrderNames, or this line throws.
        builder.setTitle(Aauuto.activityOrderNames[activityNr]);
        builder.setCancelable(true);

        builder.setPositiveButton(android.R.string.ok, new AdaptiveBrightnessOkListener(this, sbVolume, isUpdate, activityKey));
        builder.setNegativeButton(android.R.string.cancel, new AdaptiveBrightnessCancelListener(this));

        dialog = builder.create();
        return dialog;
    }
}
