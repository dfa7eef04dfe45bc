/*
 * Reacts when the true option is checked: it records mode 1 on the owner and, for a variable of
 * type 3, fixes the value field at TRUE.
 */
package com.norvato.automation;

import android.widget.CompoundButton;

class TrueCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final SetVariableDialogFragment	owner;
	
	
	TrueCheckedListener( SetVariableDialogFragment owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		if ( isChecked )
			if ( owner.variableSpinner.getSelectedItemPosition() > -1 )
			{
				// Other types keep the value field editable and its text unchanged.
				switch ( (Integer) owner.variableTypes.get( owner.variableSpinner.getSelectedItemPosition() ) )
				{
					case 3:
						owner.valueEdit.setText( "TRUE" );
						owner.valueEdit.setEnabled( false );
						break;
					default:
				}
				
				owner.selectedPosition = 1;
			}
	}
}
