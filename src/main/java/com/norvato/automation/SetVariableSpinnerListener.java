/*
 * Follows the variable spinner of SetVariableDialogFragment. For the selected variable's type it
 * relabels the info text and mode radios, presets the checked radio and the value text, and shows,
 * hides, enables or disables the controls. All of these views come from the owner, which must have
 * them and variableTypes set before the spinner first fires.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

/**
 * Reconfigures the mode radios and the value field whenever another variable is selected in the
 * spinner.
 */
class SetVariableSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final SetVariableDialogFragment	owner;
	
	
	SetVariableSpinnerListener( SetVariableDialogFragment owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public void onItemSelected( AdapterView parent, View view, int position, long id )
	{
		// The position indexes variableTypes, so that list must follow the spinner order. Types
		// outside 1 to 3 leave the controls unchanged.
		switch ( (Integer) owner.variableTypes.get( position ) )
		{
			// String variables only offer SET, so the other two options are hidden.
			case 1:
				// Each entry is unboxed from Integer, so a null entry throws NullPointerException
				// before any view changes.
				owner.infoLabel.setText( "String" );
				
				owner.radioOption0.setText( "SET" );
				owner.radioOption0.setChecked( true );
				
				// Switching type clears the typed value, so text from the previously selected
				// variable is not carried over.
				owner.valueEdit.setText( "" );
				
				owner.radioOption1.setVisibility( RadioButton.GONE );
				owner.radioOption2.setVisibility( RadioButton.GONE );
				// The field is enabled again here because selecting a TRUE/FALSE variable earlier
				// leaves it disabled.
				owner.valueEdit.setEnabled( true );
				break;
			
			// Number variables offer SET or ADD, and the value is typed freely.
			case 2:
				owner.infoLabel.setText( "Number" );
				owner.radioOption0.setText( "SET" );
				owner.radioOption1.setText( "ADD" );
				
				owner.radioOption0.setChecked( true );
				
				owner.valueEdit.setText( "" );
				owner.valueEdit.setEnabled( true );
				
				owner.radioOption1.setVisibility( RadioButton.VISIBLE );
				owner.radioOption2.setVisibility( RadioButton.GONE );
				break;
			
			// For TRUE/FALSE variables the field is locked and filled by the radio listeners.
			// FALSE is preset to match option 0 being checked.
			case 3:
				owner.infoLabel.setText( "TRUE/FALSE" );
				owner.radioOption0.setText( "FALSE" );
				owner.radioOption1.setText( "TRUE" );
				owner.radioOption2.setText( "FALSE/ TRUE" );
				
				owner.radioOption0.setChecked( true );
				owner.valueEdit.setText( "FALSE" );
				owner.valueEdit.setEnabled( false );
				
				owner.radioOption1.setVisibility( RadioButton.VISIBLE );
				owner.radioOption2.setVisibility( RadioButton.VISIBLE );
				break;
		}
	}
	
	
	/**
	 * With nothing selected, the controls keep their last state.
	 */
	@Override
	public void onNothingSelected( AdapterView parent )
	{}
}
