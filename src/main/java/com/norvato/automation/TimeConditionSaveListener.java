/*
 * Packs the two times chosen in the time dialog into one eight-digit parameter and stores it as a
 * new or changed condition of the event. It then notifies observers of that event's conditions and
 * closes the dialog and its host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.NumberPicker;

import java.util.Locale;

class TimeConditionSaveListener implements DialogInterface.OnClickListener
{
	final TimeConditionDialog	owner;
	final NumberPicker			fromHourPicker;
	final NumberPicker			fromMinutePicker;
	final NumberPicker			toHourPicker;
	final NumberPicker			toMinutePicker;
	
	
	/**
	 * Takes the pickers in from-hour, from-minute, to-hour, to-minute order; swapping the
	 * arguments would swap the stored fields.
	 */
	TimeConditionSaveListener( TimeConditionDialog owner,
								NumberPicker timePickerHrs,
								NumberPicker timePickerMins,
								NumberPicker timePickerHrs2,
								NumberPicker timePickerMins2 )
	{
		this.owner = owner;
		fromHourPicker = timePickerHrs;
		fromMinutePicker = timePickerMins;
		toHourPicker = timePickerHrs2;
		toMinutePicker = timePickerMins2;
	}
	
	
	/**
	 * Each picker value is zero-padded to two digits, so 7:05 to 22:30 gives 07052230.
	 */
	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// Parameter layout: HHmmHHmm (from, to)
		String paraInfo = String.format( Locale.US, "%02d", fromHourPicker.getValue() )
			+ String.format( Locale.US, "%02d", fromMinutePicker.getValue() )
			+ String.format( Locale.US, "%02d", toHourPicker.getValue() )
			+ String.format( Locale.US, "%02d", toMinutePicker.getValue() );
		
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
		
		// Appending the event key reports the change for this event's condition list only.
		owner.getActivity().getContentResolver().notifyChange( Uri.withAppendedPath( Aauuto_DBProvider.conditionByEventUri, String.valueOf( owner.eventKey ) ),
			null );
		
		Log.e( "Aauuto", "condition_type:" + owner.conditionType + " para: " + paraInfo + "conditionId: " + owner.conditionId + " conditionname: "
			+ owner.conditionName );
		
		owner.dialog.dismiss();
		owner.getActivity().finish();
	}
}
