/*
 * Shows a picker value zero-padded to two digits with US digits, for example 7 as "07".
 */
package com.norvato.automation;

import android.widget.NumberPicker;

import java.util.Locale;

class TwoDigitFormatter implements NumberPicker.Formatter {
	final TimerDialogFragment owner;
	TwoDigitFormatter(TimerDialogFragment owner){
		this.owner=owner;
	}
	@Override
	public String format(int value) {
		return String.format(Locale.US,"%02d", value);
	}
}
