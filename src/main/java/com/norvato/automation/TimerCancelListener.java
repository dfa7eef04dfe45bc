/*
 * Closes the timer dialog through the fragment's stored dialog field when cancel is clicked.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class TimerCancelListener implements DialogInterface.OnClickListener{
	final TimerDialogFragment owner; 
	TimerCancelListener(TimerDialogFragment owner){
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.dialog.dismiss();
	}
}
