/*
 * Closes the battery dialog on its negative button without writing any condition or finishing the
 * host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class BatteryCancelListener implements DialogInterface.OnClickListener
{
	final BatteryConditionDialog	owner;
	
	
	BatteryCancelListener( BatteryConditionDialog owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		owner.dialog.dismiss();
	}
}
