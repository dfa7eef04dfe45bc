/*
 * Gives SetVariableDialogFragment a button listener that does no work of its own; the owner
 * reference is stored but never read.
 */
package com.norvato.automation;

import android.content.DialogInterface;

/**
 * Its onClick is empty, so a click only gets the AlertDialog default of closing the dialog.
 */
class SetVariableOkNoOpListener implements DialogInterface.OnClickListener
{
	final SetVariableDialogFragment	owner;
	
	
	SetVariableOkNoOpListener( SetVariableDialogFragment owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{}
}
