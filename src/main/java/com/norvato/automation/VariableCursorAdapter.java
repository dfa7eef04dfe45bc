/*
 * A SimpleCursorAdapter that behaves exactly like its base class and only keeps a reference to its
 * SetVariableDialogFragment.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

class VariableCursorAdapter extends SimpleCursorAdapter
{
	final SetVariableDialogFragment	owner;
	
	
	VariableCursorAdapter( SetVariableDialogFragment owner, Context context, int layout, Cursor c, String[] from, int[] to, int flags )
	{
		super( context, layout, c, from, to, flags );
		this.owner = owner;
	}
}
