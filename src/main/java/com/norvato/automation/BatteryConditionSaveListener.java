/*
 * Turns the battery dialog's choice into a condition parameter, writes it as a new or updated
 * condition, notifies observers of that event's condition list, then closes the dialog and its
 * host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.RadioButton;

class BatteryConditionSaveListener implements DialogInterface.OnClickListener
{
	final BatteryConditionDialog	owner;
	final RadioButton				greaterRadio;
	final RadioButton				lessRadio;
	final NumberPicker				percentPicker;
	
	
	BatteryConditionSaveListener( BatteryConditionDialog owner, RadioButton greaterRadio, RadioButton lessRadio, NumberPicker percentPicker )
	{
		this.owner = owner;
		this.greaterRadio = greaterRadio;
		this.lessRadio = lessRadio;
		this.percentPicker = percentPicker;
	}
	
	
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// Stays ? when neither radio button is checked; for example greater and 45 give >45, while
		// no choice and 0 give ?0.
		String paraInfo = "?";
		
		if ( greaterRadio.isChecked() )
			paraInfo = ">";
		else if ( lessRadio.isChecked() )
			paraInfo = "<";
		
		paraInfo = paraInfo + String.valueOf( percentPicker.getValue() );
		
		if ( owner.isUpdate )
			Aauuto.dataManager.updateCondition( owner.conditionKey,
				owner.conditionType,
				owner.conditionId,
				paraInfo,
				owner.conditionName,
				-1,
				-1 );
		else
			Aauuto.dataManager.insertCondition( owner.eventKey,
				owner.conditionType,
				owner.conditionId,
				paraInfo,
				owner.conditionName,
				1,
				Aauuto.dataManager.countRowsByKey( "condition_table", 2, owner.eventKey ) );
		
		// The URI carries the event key, so the change is reported for this event's condition list
		// only.
		owner.getActivity().getContentResolver().notifyChange( Uri.withAppendedPath( Aauuto_DBProvider.conditionByEventUri, String.valueOf( owner.eventKey ) ),
			null );
		
		Log.e( "Aauuto", "condition_type:" + owner.conditionType + " para: " + paraInfo + "conditionId: " + owner.conditionId + " conditionname: "
			+ owner.conditionName );
		
		owner.dialog.dismiss();
		owner.getActivity().finish();
	}
}
