/*
 * Shows an alert dialog with four number pickers for a start and an end time of day, both opening
 * at 00:00. Arguments from newInstance are copied into fields in onCreateDialog. The save listener
 * later reads those fields, the pickers and the stored dialog to write the condition and close;
 * the cancel listener only dismisses.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;

public class TimeConditionDialog extends DialogFragment
{
	AlertDialog	dialog;
	int			eventKey;
	int			conditionType;
	String		conditionId;
	String		conditionName;
	
	private Bundle	arguments;
	int				conditionKey;
	boolean			isUpdate;
	
	
	/**
	 * The argument bundle keeps these values when the framework recreates the fragment; isUpdate
	 * with conditionKey switches saving from insert to update.
	 */
	public static TimeConditionDialog newInstance( int eventKey, int conditionType, String conditionId, String conditionName, Boolean isUpdate, int conditionKey )
	{
		final TimeConditionDialog frag = new TimeConditionDialog();
		Bundle args = new Bundle();
		args.putInt( "event_key", eventKey );
		args.putInt( "condition_type", conditionType );
		args.putString( "condition_id", conditionId );
		args.putString( "condition_name", conditionName );
		args.putBoolean( "is_update", isUpdate );
		args.putInt( "condition_key", conditionKey );
		frag.setArguments( args );
		return frag;
	}
	
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		arguments = getArguments();
		// Missing arguments leave the defaults, so saving inserts a condition for event key 0.
		if ( arguments != null )
		{
			eventKey = arguments.getInt( "event_key" );
			conditionType = arguments.getInt( "condition_type" );
			conditionId = arguments.getString( "condition_id" );
			conditionName = arguments.getString( "condition_name" );
			isUpdate = arguments.getBoolean( "is_update" );
			conditionKey = arguments.getInt( "condition_key" );
		}
		
		final View customView = getActivity().getLayoutInflater().inflate( R.layout.condition_time_dialog, null );
		customView.setBackgroundColor( getResources().getColor( R.color.red_logo_alpha ) );
		
		// Pickers 1 and 2 hold the start hour and minute, pickers 3 and 4 the end hour and minute,
		// and they are passed to the save listener in that order.
		final NumberPicker timePickerHrs = (NumberPicker) customView.findViewById( R.id.numberPicker1 );
		final NumberPicker timePickerMins = (NumberPicker) customView.findViewById( R.id.numberPicker2 );
		
		final NumberPicker timePicker2Hrs = (NumberPicker) customView.findViewById( R.id.numberPicker3 );
		final NumberPicker timePicker2Mins = (NumberPicker) customView.findViewById( R.id.numberPicker4 );
		
		// Hours run from 0 to 23 and minutes from 0 to 59, so each pick is a valid time of day.
		timePickerHrs.setMinValue( 0 );
		timePickerHrs.setMaxValue( 23 );
		
		timePickerMins.setMinValue( 0 );
		timePickerMins.setMaxValue( 59 );
		
		timePicker2Hrs.setMinValue( 0 );
		timePicker2Hrs.setMaxValue( 23 );
		
		timePicker2Mins.setMinValue( 0 );
		timePicker2Mins.setMaxValue( 59 );
		
		// One formatter instance is shared by all four pickers, since it keeps no per-picker
		// state.
		TimeFormatter fmt = new TimeFormatter( this );
		
		// Both times open at 00:00, also when an existing condition is edited.
		timePickerHrs.setValue( 0 );
		timePickerMins.setValue( 0 );
		
		timePicker2Hrs.setValue( 0 );
		timePicker2Mins.setValue( 0 );
		
		timePickerHrs.setFormatter( fmt );
		timePickerMins.setFormatter( fmt );
		timePicker2Hrs.setFormatter( fmt );
		timePicker2Mins.setFormatter( fmt );
		
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		// On API 15 and above Holo light is used. On API 21 and above the app style replaces it,
		// because the later check overwrites the builder.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			builder = new AlertDialog.Builder( getActivity(), AlertDialog.THEME_HOLO_LIGHT );
		
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH )
			builder = new AlertDialog.Builder( getActivity(), R.style.Aauuto_NormalDialog_Event );
		
		builder.setView( customView );
		
		builder.setTitle( R.string.condition_time );
		builder.setCancelable( true );
		builder.setPositiveButton( android.R.string.ok, new TimeConditionSaveListener( this,
			timePickerHrs,
			timePickerMins,
			timePicker2Hrs,
			timePicker2Mins ) );
		
		builder.setNegativeButton( android.R.string.cancel, new TimeCancelListener( this ) );
		
		// Kept in a field so both button listeners can dismiss it.
		dialog = builder.create();
		return dialog;
	}
}
