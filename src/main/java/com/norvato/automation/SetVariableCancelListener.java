/*
 * Handles a dialog button of SetVariableDialogFragment by dismissing the fragment's dialog; the
 * DialogInterface passed to the click is not used.
 */
package com.norvato.automation;

import android.content.DialogInterface;

/**
 * Closes the owner's dialog, so the owner's dialog field must already be set when a click arrives.
 */
class SetVariableCancelListener implements DialogInterface.OnClickListener
{
	final SetVariableDialogFragment	owner;
	
	
	SetVariableCancelListener( SetVariableDialogFragment owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		owner.dialog.dismiss();
	}
}
