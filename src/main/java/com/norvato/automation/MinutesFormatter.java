/*
 * Formats number picker values as four zero-padded digits, for example 90 as "0090" and 1440 as
 * "1440".
 */
package com.norvato.automation;

import android.widget.NumberPicker;

import java.util.Locale;

class MinutesFormatter implements NumberPicker.Formatter {
    final NumberPickerDialogFragment fragment;

    MinutesFormatter(NumberPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String format(int value) {
        return String.format(Locale.US, "%04d", value);
    }
}
