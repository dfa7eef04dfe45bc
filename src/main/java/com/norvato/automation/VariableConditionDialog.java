/*
 * Shows a dialog for a condition on a user variable, with a spinner of all stored variables, an
 * operator spinner and a value field. onCreateDialog queries the variables table once and copies
 * each row's type, name and variable_id into three lists whose indexes match the spinner
 * positions. populateOperators uses the type list to choose the operators offered. onStart swaps
 * the OK button's click handler once the dialog is shown, and onDestroy detaches the cursor from
 * the spinner adapter.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

public class VariableConditionDialog extends DialogFragment
{
	AlertDialog				dialog;
	int						eventKey;
	int						conditionType;
	String					conditionId;
	String					conditionName;
	
	private Bundle			arguments;
	boolean					isUpdate;
	int						conditionKey;
	/**
	 * Backs the variable spinner with the loaded cursor, and is kept so onDestroy can release that
	 * cursor.
	 */
	private SimpleCursorAdapter	variableAdapter;
	Spinner					variableSpinner;
	Spinner					operatorSpinner;
	EditText				valueText;
	/**
	 * Raw lists filled in cursor order with the variable type, name and variable_id of each row,
	 * so index i describes spinner position i.
	 */
	ArrayList				valueTypes;
	ArrayList				variableNames;
	ArrayList				variableIds;
	
	
	public static VariableConditionDialog newInstance( int eventKey, int conditionType, String conditionId, String conditionName, Boolean isUpdate, int conditionKey )
	{
		final VariableConditionDialog frag = new VariableConditionDialog();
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
	
	
	// Fills the operator spinner with the operators valid for the selected variable's type
	protected void populateOperators( int selectedItemPosition )
	{
		String[] stringArray;
		// Type 0 gets a single disabled = choice, type 1 text operators, type 2 numeric
		// comparisons and type 3 = or <>; any other type leaves the previous adapter in place.
		// Example: a type 2 variable offers <, = and >.
		switch ( (Integer) valueTypes.get( selectedItemPosition ) )
		{
			case 0:
				// Disabled because = is the only choice.
				operatorSpinner.setEnabled( false );
				stringArray = new String[] { "=" };
				
				ArrayAdapter<String> aa = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, stringArray );
				aa.setDropDownViewResource( R.layout.my_spinner_dropdown_item );
				operatorSpinner.setAdapter( aa );
				
				break;
			
			case 1:
				operatorSpinner.setEnabled( true );
				stringArray = new String[] { "equals", "contains", "contains not" };
				
				aa = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, stringArray );
				aa.setDropDownViewResource( R.layout.my_spinner_dropdown_item );
				operatorSpinner.setAdapter( aa );
				break;
			
			case 2:
				operatorSpinner.setEnabled( true );
				stringArray = new String[] { "<", "=", ">" };
				
				aa = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, stringArray );
				aa.setDropDownViewResource( R.layout.my_spinner_dropdown_item );
				operatorSpinner.setAdapter( aa );
				break;
				
			case 3:
				operatorSpinner.setEnabled( true );
				stringArray = new String[] { "=", "<>" };
				
				aa = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_item, stringArray );
				aa.setDropDownViewResource( R.layout.my_spinner_dropdown_item );
				operatorSpinner.setAdapter( aa );
				break;
		}
	}
	
	
	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState )
	{
		arguments = getArguments();
		if ( arguments != null )
		{
			eventKey = arguments.getInt( "event_key" );
			conditionType = arguments.getInt( "condition_type" );
			conditionId = arguments.getString( "condition_id" );
			conditionName = arguments.getString( "condition_name" );
			isUpdate = arguments.getBoolean( "is_update" );
			conditionKey = arguments.getInt( "condition_key" );
		}
		
		final View customView = getActivity().getLayoutInflater().inflate( R.layout.condition_add_variable_dialog, null );
		customView.setBackgroundColor( getResources().getColor( R.color.red_logo_alpha ) );
		
		variableSpinner = (Spinner) customView.findViewById( R.id.spinner1 );
		operatorSpinner = (Spinner) customView.findViewById( R.id.spinner2 );
		valueText = (EditText) customView.findViewById( R.id.value_txt );
		
		valueTypes = new ArrayList();
		variableNames = new ArrayList();
		variableIds = new ArrayList();
		
		// Query all variables defined by user
		Uri libraryUri = Aauuto_DBProvider.variablesTableUri;
		// _id is included because cursor adapters require a column with that name; variable_id is
		// the value kept in variableIds.
		String[] projection = new String[] {
			"variable_name",
			"_id",
			"variable_type",
			"variable_id" };
		
		CursorLoader cursorLoader = new CursorLoader( getActivity(), libraryUri, projection, null, null, null );
		// loadInBackground is called directly, so the query runs on the calling thread before the
		// dialog is built.
		Cursor cursor = cursorLoader.loadInBackground();
		
		// A null or empty cursor leaves all three lists empty.
		if ( cursor != null )
			if ( cursor.getCount() > 0 )
				for ( int x = 0; x < cursor.getCount(); x++ )
				{
					// Moving to position x keeps list index x aligned with the row the spinner
					// shows at position x.
					cursor.moveToPosition( x );
					valueTypes.add( cursor.getInt( cursor.getColumnIndexOrThrow( "variable_type" ) ) );
					variableNames.add( cursor.getString( cursor.getColumnIndexOrThrow( "variable_name" ) ) );
					variableIds.add( cursor.getString( cursor.getColumnIndexOrThrow( "variable_id" ) ) );
				}
		
		final String[] from = new String[] { "variable_name" };
		final int[] to = new int[] { android.R.id.text1 };
		// The same cursor feeds the spinner, and the flag registers a content observer on it.
		variableAdapter = new ConditionCursorAdapter( this, getActivity(), android.R.layout.simple_spinner_item, cursor, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER );
		variableSpinner.setOnItemSelectedListener( new PositionSelectedListener( this ) );
		variableAdapter.setDropDownViewResource( R.layout.my_spinner_dropdown_item );
		variableSpinner.setAdapter( variableAdapter );
		
		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			builder = new AlertDialog.Builder( getActivity(), AlertDialog.THEME_HOLO_LIGHT );
		
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH )
			builder = new AlertDialog.Builder( getActivity(), R.style.Aauuto_NormalDialog_Event );
		
		builder.setView( customView );
		
		builder.setTitle( R.string.condition_variable );
		builder.setCancelable( true );
		// This listener is replaced in onStart, so it no longer handles the OK click once the
		// dialog is shown.
		builder.setPositiveButton( android.R.string.ok, new NoOpDialogClickListener( this ) );
		
		builder.setNegativeButton( android.R.string.cancel, new DismissDialogClickListener( this ) );
		
		dialog = builder.create();
		return dialog;
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Replace the positive button's handler so the dialog is not closed automatically
		AlertDialog dialog = (AlertDialog) getDialog();
		// getDialog can be null when the fragment shows no dialog; the button exists only after
		// super.onStart has shown the dialog.
		if ( dialog != null )
		{
			Button positiveButton = dialog.getButton( Dialog.BUTTON_POSITIVE );
			// Setting the view listener bypasses AlertDialog's built-in handler, which would
			// dismiss the dialog after any click, so closing now depends on the new listener.
			positiveButton.setOnClickListener( new SaveConditionClickListener( this ) );
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the spinner's cursor and drops its content observer.
		if ( variableAdapter != null )
			variableAdapter.changeCursor( null );
	}
}
