/*
 * Displays wait picker seconds zero-padded to two digits with US digits, so 0 shows as "00" and 42
 * as "42".
 */
package com.norvato.automation;

import android.widget.NumberPicker;

import java.util.Locale;

class WaitSecondsFormatter implements NumberPicker.Formatter {
    final WaitDialogFragment owner;
    WaitSecondsFormatter(WaitDialogFragment owner){
        this.owner=owner;
    }
    @Override
    public String format(int value) {
        return String.format(Locale.US,"%02d", value);
    }
}
