/*
 * Formats the numbers a NumberPicker shows in the battery condition dialog as two-digit text. The
 * owner reference is stored but format never reads it.
 */
package com.norvato.automation;

import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Pads to two digits with the US locale, so the digits stay ASCII whatever the device locale is.
 * For example, 7 becomes "07".
 */
class BatteryLevelFormatter implements NumberPicker.Formatter
{
	final BatteryConditionDialog	owner;
	
	
	BatteryLevelFormatter( BatteryConditionDialog owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public String format( int value )
	{
		// Values of 100 or more keep all their digits, and negatives keep their sign: -5 gives
		// "-5".
		return String.format( Locale.US, "%02d", value );
	}
}
