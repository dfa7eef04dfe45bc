/*
 * Saves the brightness action chosen in the dialog, then closes the dialog and finishes the host
 * activity. The click builds one parameter string from the check box, radios and seek bar. It then
 * either updates the existing activity row named by activityKey or inserts a new row for the
 * fragment's scheme and activity number.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

/** Listener for the dialog confirm button */
class BrightnessOkListener implements DialogInterface.OnClickListener
{
	final BrightnessDialogFragment dialog;

	final CheckBox checkBox;
	final RadioButton radioOn;
	final RadioButton radioOff;
	final RadioButton radioToggle;
	final SeekBar seekBar;
	final Boolean isUpdate;
	/**
	 * Key of the row to update; it is only read when isUpdate is true.
	 */
	final int activityKey;

	BrightnessOkListener(final BrightnessDialogFragment dialog, CheckBox checkBox,
			RadioButton radioOn, RadioButton radioOff, RadioButton radioToggle, SeekBar seekBar, Boolean isUpdate,
			int activityKey)
	{
		this.dialog = dialog;
		this.checkBox = checkBox;
		this.radioOn = radioOn;
		this.radioOff = radioOff;
		this.radioToggle = radioToggle;
		this.seekBar = seekBar;
		this.isUpdate = isUpdate;
		this.activityKey = activityKey;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Stays "-100" when the box is unchecked and none of the three radios is checked.
		String para1 = "-100";
		if (!checkBox.isChecked())
		{
			if (radioOn.isChecked())
			{
				para1 = "-20";
			} else if (radioOff.isChecked())
			{
				para1 = "-10";
			} else if (radioToggle.isChecked())
			{
				para1 = "-30";
			}
		} else
		{
			// A checked box stores the raw seek bar progress, e.g. 55 becomes "55"; the presets
			// are always negative.
			para1 = String.valueOf(seekBar.getProgress());
		}
		// isUpdate is a boxed Boolean, so a null value throws when the if unboxes it.
		if (isUpdate)
		{
			// Only the activity number and para1 get real values; the other arguments are passed
			// as null or -1.
			Aauuto.dataManager.updateActivity((long) activityKey,
					this.dialog.activityNr, para1, null,
					null, -1, -1, -1);
		} else
		{
			// The seventh argument is the count countRowsByKey returns for this scheme, read
			// before the new row exists.
			Aauuto.dataManager.insertActivity(this.dialog.schemeKey,
					this.dialog.activityNr, para1, "para2", "para3",
					1,
					Aauuto.dataManager.countRowsByKey("activity_table", 3,
							this.dialog.schemeKey), 1);
		}
		// The dialog is dismissed before the activity finishes, so it closes ahead of its host.
		this.dialog.dialog.dismiss();
		this.dialog.getActivity().finish();
	}
}
