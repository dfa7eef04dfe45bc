/*
 * Formats each picker value as two digits with Locale.US, so 5 appears as 05 while 23 stays 23.
 */
package com.norvato.automation;

import android.widget.NumberPicker;

import java.util.Locale;

class TimeFormatter implements NumberPicker.Formatter
{
	final TimeConditionDialog	owner;
	
	
	TimeFormatter( TimeConditionDialog owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public String format( int value )
	{
		return String.format( Locale.US, "%02d", value );
	}
}
