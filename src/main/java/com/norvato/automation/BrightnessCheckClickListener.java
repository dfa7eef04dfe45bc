/*
 * Changes which brightness controls can be used each time the check box is clicked, using the
 * views it was built with. The fragment reference is stored but not read here.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

/**
 * Switches the brightness dialog between a fixed level (checked: only the seek bar) and the
 * automatic mode choices (unchecked: only the radio buttons).
 */
class BrightnessCheckClickListener implements View.OnClickListener {
    final BrightnessDialogFragment fragment;
    final CheckBox checkBox;
    final RadioGroup radioGroup;
    final RadioButton radioOn;
    final RadioButton radioOff;
    final RadioButton radioToggle;
    final SeekBar seekBar;

    BrightnessCheckClickListener(BrightnessDialogFragment fragment, CheckBox checkBox, RadioGroup radioGroup,
                                 RadioButton radioOn, RadioButton radioOff, RadioButton radioToggle, SeekBar seekBar) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.radioGroup = radioGroup;
        this.radioOn = radioOn;
        this.radioOff = radioOff;
        this.radioToggle = radioToggle;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        // The state is read after the click has already flipped it, so a box that was just checked
        // gives level true: the seek bar is enabled and the four radio controls are disabled.
        boolean level = checkBox.isChecked();
        // Disabling a RadioGroup does not disable its children, so each button is also set
        // separately.
        radioGroup.setEnabled(!level);
        radioOn.setEnabled(!level);
        radioOff.setEnabled(!level);
        radioToggle.setEnabled(!level);
        seekBar.setEnabled(level);
    }
}
