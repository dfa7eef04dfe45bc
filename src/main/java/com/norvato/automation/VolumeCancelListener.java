/*
 * Dismisses the volume dialog through the fragment's stored dialog field when cancel is clicked.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class VolumeCancelListener implements DialogInterface.OnClickListener{
	final VolumeDialogFragment owner; 
	VolumeCancelListener(VolumeDialogFragment owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.dialog.dismiss();
	}
}
