/*
 * Dialog preference holding an int from 0 to 100 that is edited on a seek bar. The value comes
 * from storage or from the XML default. It is copied onto a new bar each time the dialog opens. It
 * is saved back only on a positive close that the change listener accepts.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores a percentage 0..100 as an int, the kind the speech service reads from tts_vol_seekBar.
 */
public class VolumeSeekBarPreference extends DialogPreference {
    private SeekBar seekBar;
    private int value = 100;

    public VolumeSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 100);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // The current value, still 100 here, is the fallback when nothing has been stored yet.
            value = getPersistedInt(value);
        } else {
            value = defaultValue == null ? 100 : (Integer) defaultValue;
            persistInt(value);
        }
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        // This is 24 dp in pixels; at density 2.0 the padding is 48 px on every side.
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        seekBar.setPadding(pad, pad, pad, pad);
        seekBar.setMax(100);
        seekBar.setProgress(value);
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // seekBar is the bar built for the dialog now closing; if the listener returns false, both
        // value and storage stay unchanged.
        if (positiveResult && callChangeListener(seekBar.getProgress())) {
            value = seekBar.getProgress();
            persistInt(value);
        }
    }
}
