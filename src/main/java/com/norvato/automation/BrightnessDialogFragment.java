/*
 * Builds the brightness dialog, whose layout holds a checkbox, a radio group with on, off and
 * toggle buttons, and a seek bar. The checkbox decides which controls are usable: when checked,
 * only the seek bar is enabled; when unchecked, only the radio group and its buttons are.
 * onCreateDialog applies that split once, from the checkbox state in the freshly inflated layout.
 * It then hands the same views to a click listener for the checkbox and to the OK listener, which
 * also gets the update flag and row key from the arguments. schemeKey, activityNr and the dialog
 * stay on the fragment so the listeners can reach them.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

public class BrightnessDialogFragment extends DialogFragment {
    AlertDialog dialog;

    int schemeKey;
    int activityNr;

    public static BrightnessDialogFragment newInstance(int num, final int schemeKey, final int activityNr, boolean isUpdate, int activityKey) {
        BrightnessDialogFragment f = new BrightnessDialogFragment();

        // num input as an argument.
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
        // These keys must match the ones written in newInstance; a missing key reads as 0 or
        // false.
        schemeKey = getArguments().getInt("scheme_key");
        activityNr = getArguments().getInt("activity_nr");
        final int activityKey = getArguments().getInt("activity_key");
        final Boolean isUpdate = getArguments().getBoolean("is_update");

        View view;
        view = getActivity().getLayoutInflater().inflate(R.layout.activity_brightness_dialog, null);

        view.setBackgroundColor(getResources().getColor(R.color.blue_logo));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // API 15 to 20 use the Holo light theme and API 21 and above use the app's own style,
        // because the second check overrides the first.
        if (Build.VERSION.SDK_INT > 14)
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        if (Build.VERSION.SDK_INT > 20)
            builder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Activity);
        builder.setView(view);

        builder.setTitle(Aauuto.activityOrderNames[activityNr]);
        builder.setCancelable(true);

        final RadioGroup radioGroupBrightness = (RadioGroup) view.findViewById(R.id.rg_brightness);
        final SeekBar sbBrightness = (SeekBar) view.findViewById(R.id.sb_auto_brightness);

        final CheckBox cbBrightness = (CheckBox) view.findViewById(R.id.cb_brightness);
        final RadioButton rbBrightnessOn = (RadioButton) view.findViewById(R.id.rb_brightness_on);
        final RadioButton rbBrightnessOff = (RadioButton) view.findViewById(R.id.rb_brightness_off);
        final RadioButton rbBrightnessToggle = (RadioButton) view.findViewById(R.id.rb_brightness_toggle);

        // The checkbox state here comes straight from the layout, since nothing has set it yet.
        // The radio buttons are disabled one by one because disabling a ViewGroup does not disable
        // its children.
        if (cbBrightness.isChecked()) {
            radioGroupBrightness.setEnabled(false);
            rbBrightnessOn.setEnabled(false);
            rbBrightnessOff.setEnabled(false);
            rbBrightnessToggle.setEnabled(false);
            sbBrightness.setEnabled(true);
        } else {
            radioGroupBrightness.setEnabled(true);
            rbBrightnessOn.setEnabled(true);
            rbBrightnessOff.setEnabled(true);
            rbBrightnessToggle.setEnabled(true);
            sbBrightness.setEnabled(false);
        }

        cbBrightness.setOnClickListener(new BrightnessCheckClickListener(this, cbBrightness, radioGroupBrightness, rbBrightnessOn, rbBrightnessOff, rbBrightnessToggle, sbBrightness));

        builder.setPositiveButton(android.R.string.ok, new BrightnessDismissListener(this));
        builder.setPositiveButton(android.R.string.ok, new BrightnessOkListener(this, cbBrightness, rbBrightnessOn, rbBrightnessOff, rbBrightnessToggle, sbBrightness, isUpdate, activityKey));
        builder.setNegativeButton(android.R.string.cancel, new BrightnessCancelListener(this));

        dialog = builder.create();
        return dialog;
    }
}
