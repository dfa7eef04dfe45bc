/*
 * Checks the value typed for a user variable, builds a '#'-separated activity parameter from the
 * selected spinner row and the owner's lists, then saves it as a new or changed activity and
 * closes the dialog and its host activity. The spinner position indexes variableRowIds,
 * variableNames and variableTypes, and selectedPosition is the mode set by the true, false and
 * false/true listeners.
 */
package com.norvato.automation;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class AddVariableClickListener implements View.OnClickListener
{
	final SetVariableDialogFragment	owner;
	/**
	 * When true, the activity row activityKey is updated instead of a new activity being inserted.
	 */
	final Boolean					isUpdate;
	final int						activityKey;
	
	
	AddVariableClickListener( SetVariableDialogFragment owner, Boolean isUpdate, int activityKey )
	{
		this.owner = owner;
		this.isUpdate = isUpdate;
		this.activityKey = activityKey;
	}
	
	
	@Override
	public void onClick( View v )
	{
		// An empty spinner leaves no row to index the lists with, so only a hint is shown.
		if ( owner.variableSpinner.getCount() < 1 )
			Toast.makeText( owner.getActivity(), R.string.no_user_variables_available, Toast.LENGTH_SHORT ).show();
		else
		{
			// Parameter layout: rowId#name#mode#type#value
			String computedPara = owner.valueEdit.getText().toString();
			// Example: row id 5, name count, mode 1, type 2 and value 42 give 5#count#1#2#42.
			computedPara = String.valueOf( owner.variableRowIds.get( owner.variableSpinner.getSelectedItemPosition() ) ) + "#"
				+ owner.variableNames.get( owner.variableSpinner.getSelectedItemPosition() ) + "#" + owner.selectedPosition + "#"
				+ owner.variableTypes.get( owner.variableSpinner.getSelectedItemPosition() ) + "#" + computedPara;
			
			if ( (Integer) owner.variableTypes.get( owner.variableSpinner.getSelectedItemPosition() ) == 2 )
				try
				{
					// Parsed only to validate the entry; the result is dropped and the text is
					// stored as typed.
					Integer.valueOf( owner.valueEdit.getText().toString() );
				}
				catch ( NumberFormatException e )
				{
					Toast.makeText( owner.getActivity(), R.string.not_a_valide_integer_number, Toast.LENGTH_SHORT ).show();
					return;
				}
			
			// Case and surrounding spaces are ignored in this check, and on success the whole
			// assembled parameter, name included, is upper-cased and trimmed.
			if ( (Integer) owner.variableTypes.get( owner.variableSpinner.getSelectedItemPosition() ) == 3 )
				if ( !owner.valueEdit.getText().toString().toUpperCase( Locale.US ).trim().equals( "TRUE" )
					&& !owner.valueEdit.getText().toString().toUpperCase( Locale.US ).trim().equals( "FALSE" )
					&& !owner.valueEdit.getText().toString().toUpperCase( Locale.US ).trim().equals( "FALSE/TRUE" ) )
				{
					Toast.makeText( owner.getActivity(), R.string.only_true_or_false_parameter_allowed_, Toast.LENGTH_SHORT ).show();
					return;
				}
				else
					computedPara = computedPara.toUpperCase( Locale.US ).trim();
			
			// An empty entry of type 2 or 3 was already rejected above, so this message only
			// appears for other types.
			if ( owner.valueEdit.getText().toString().length() < 1 )
				Toast.makeText( owner.getActivity(), R.string.missing_value, Toast.LENGTH_SHORT ).show();
			else
			{
				// In update mode the row keyed by activityKey is changed. Otherwise a new
				// activity is appended at the next order position of the scheme.
				if ( isUpdate )
					Aauuto.dataManager.updateActivity( (long) activityKey, owner.activityNr, computedPara, null, null, -1, -1, -1 );
				else
					Aauuto.dataManager.insertActivity( owner.schemeKey,
						owner.activityNr,
						computedPara,
						"para2",
						"para3",
						1,
						Aauuto.dataManager.countRowsByKey( "activity_table", 3, owner.schemeKey ),
						1 );
				Log.e( "createVarActivity", owner.schemeKey + " " + owner.activityNr + " " + owner.valueEdit.getText().toString()
					+ " 1 " + Aauuto.dataManager.countRowsByKey( "activity_table", 3, owner.schemeKey ) + " 1" );
				
				owner.dialog.dismiss();
				owner.getActivity().finish();
			}
		}
	}
}
