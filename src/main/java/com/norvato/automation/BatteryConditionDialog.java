/*
 * Shows an alert dialog where the user picks a battery level from 0 to 100 and whether it must be
 * above or below that level. Settings arrive through the argument bundle built by newInstance and
 * are copied into fields in onCreateDialog. The save and cancel listeners later read those fields
 * and dismiss the stored dialog.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

public class BatteryConditionDialog extends DialogFragment
{
	AlertDialog	dialog;
	int			eventKey;
	int			conditionType;
	String		conditionId;
	String		conditionName;
	
	private Bundle	arguments;
	boolean			isUpdate;
	int				conditionKey;
	
	
	/**
	 * Values travel in the argument bundle, so they are still there when the framework recreates
	 * the fragment; isUpdate with conditionKey switches saving from adding a condition for
	 * eventKey to changing an existing one.
	 */
	public static BatteryConditionDialog newInstance( int eventKey, int conditionType, String conditionId, String conditionName, Boolean isUpdate, int conditionKey )
	{
		final BatteryConditionDialog frag = new BatteryConditionDialog();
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
		// Without arguments the fields keep their defaults, so isUpdate is false and saving
		// inserts a condition for event key 0.
		if ( arguments != null )
		{
			eventKey = arguments.getInt( "event_key" );
			conditionType = arguments.getInt( "condition_type" );
			conditionId = arguments.getString( "condition_id" );
			conditionName = arguments.getString( "condition_name" );
			isUpdate = arguments.getBoolean( "is_update" );
			conditionKey = arguments.getInt( "condition_key" );
		}
		
		// Inflated with no parent, because the AlertDialog hosts the view through setView.
		final View customView = getActivity().getLayoutInflater().inflate( R.layout.condition_battery_dialog, null );
		customView.setBackgroundColor( getResources().getColor( R.color.red_logo_alpha ) );
		
		final NumberPicker percentPicker = (NumberPicker) customView.findViewById( R.id.numberPicker1 );
		final RadioButton greaterRadio = (RadioButton) customView.findViewById( R.id.radio0 );
		final RadioButton lessRadio = (RadioButton) customView.findViewById( R.id.radio1 );
		
		percentPicker.setMinValue( 0 );
		percentPicker.setMaxValue( 100 );
		
		BatteryLevelFormatter fmt = new BatteryLevelFormatter( this );
		
		// The picker always opens at 0, also when an existing condition is edited.
		percentPicker.setValue( 0 );
		
		percentPicker.setFormatter( fmt );
		
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		// On API 15 and above Holo light is used. On API 21 and above the app style replaces it,
		// because the later check overwrites the builder.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			builder = new AlertDialog.Builder( getActivity(), AlertDialog.THEME_HOLO_LIGHT );
		
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH )
			builder = new AlertDialog.Builder( getActivity(), R.style.Aauuto_NormalDialog_Event );
		
		builder.setView( customView );
		
		builder.setTitle( R.string.condition_battery );
		builder.setCancelable( true );
		// The save listener reads the radio buttons and the picker when OK is pressed, not at this
		// point.
		builder.setPositiveButton( android.R.string.ok, new BatteryConditionSaveListener( this, greaterRadio, lessRadio, percentPicker ) );
		
		builder.setNegativeButton( android.R.string.cancel, new BatteryCancelListener( this ) );
		
		// Kept in a field so both button listeners can dismiss it.
		dialog = builder.create();
		return dialog;
	}
}
