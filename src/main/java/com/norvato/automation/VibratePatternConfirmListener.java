/*
 * Reads four groups of three radio buttons from the vibrate pattern dialog and encodes each group
 * as one digit. The four-digit string is stored as the activity's first parameter. It then updates
 * the existing activity row or inserts a new one, and closes the dialog and its host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.RadioButton;

class VibratePatternConfirmListener implements DialogInterface.OnClickListener {
	final VibratePatternDialogFragment owner;

	final RadioButton radio_btn0;
	final RadioButton radio_btn1;
	final RadioButton radio_btn2;

	final RadioButton radio_btn21;
	final RadioButton radio_btn22;
	final RadioButton radio_btn23;

	final RadioButton radio_btn31;
	final RadioButton radio_btn32;
	final RadioButton radio_btn33;

	final RadioButton radio_btn41;
	final RadioButton radio_btn42;
	final RadioButton radio_btn43;

	final Boolean isUpdate;
	final int activityKey;

	VibratePatternConfirmListener(VibratePatternDialogFragment owner,
			RadioButton radio_btn0, RadioButton radio_btn1, RadioButton radio_btn2,
			RadioButton radio_btn21, RadioButton radio_btn22, RadioButton radio_btn23,
			RadioButton radio_btn31, RadioButton radio_btn32, RadioButton radio_btn33,
			RadioButton radio_btn41, RadioButton radio_btn42, RadioButton radio_btn43,
			Boolean isUpdate, int activityKey) {
		this.owner = owner;
		this.radio_btn0 = radio_btn0;
		this.radio_btn1 = radio_btn1;
		this.radio_btn2 = radio_btn2;
		this.radio_btn21 = radio_btn21;
		this.radio_btn22 = radio_btn22;
		this.radio_btn23 = radio_btn23;
		this.radio_btn31 = radio_btn31;
		this.radio_btn32 = radio_btn32;
		this.radio_btn33 = radio_btn33;
		this.radio_btn41 = radio_btn41;
		this.radio_btn42 = radio_btn42;
		this.radio_btn43 = radio_btn43;

		this.isUpdate = isUpdate;
		this.activityKey = activityKey;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Each digit starts at "0", so a group with no checked button yields "0", the same as
		// checking its third button.
		String vp_part_1 = "0";
		String vp_part_2 = "0";
		String vp_part_3 = "0";
		String vp_part_4 = "0";

		// In each group the first button maps to "2", the second to "1" and the third to "0". The
		// if-else chain takes the earliest checked button.
		if (radio_btn0.isChecked()) {
			vp_part_1 = "2";
		} else if (radio_btn1.isChecked()) {
			vp_part_1 = "1";
		} else if (radio_btn2.isChecked()) {
			vp_part_1 = "0";
		}
		if (radio_btn21.isChecked()) {
			vp_part_2 = "2";
		} else if (radio_btn22.isChecked()) {
			vp_part_2 = "1";
		} else if (radio_btn23.isChecked()) {
			vp_part_2 = "0";
		}
		if (radio_btn31.isChecked()) {
			vp_part_3 = "2";
		} else if (radio_btn32.isChecked()) {
			vp_part_3 = "1";
		} else if (radio_btn33.isChecked()) {
			vp_part_3 = "0";
		}
		if (radio_btn41.isChecked()) {
			vp_part_4 = "2";
		} else if (radio_btn42.isChecked()) {
			vp_part_4 = "1";
		} else if (radio_btn43.isChecked()) {
			vp_part_4 = "0";
		}

		// The result is always four characters; for example, groups checked at buttons 1, 3 and 2
		// with the fourth group empty give "2010".
		String vp_str = vp_part_1 + vp_part_2 + vp_part_3 + vp_part_4;
		// Update passes null and -1 for the remaining arguments, while insert passes the scheme's
		// current row count from countRowsByKey.
		if (isUpdate) {
			Aauuto.dataManager.updateActivity((long) activityKey, owner.activityNr, vp_str, null, null, -1, -1, -1);
		} else {
			Aauuto.dataManager.insertActivity(owner.schemeKey, owner.activityNr, vp_str, "para2",
					"para3", 1, Aauuto.dataManager.countRowsByKey("activity_table",
							3, owner.schemeKey), 1);
		}
		owner.dialog.dismiss();
		owner.getActivity().finish();
	}
}
