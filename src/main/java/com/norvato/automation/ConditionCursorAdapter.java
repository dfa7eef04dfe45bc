/*
 * A SimpleCursorAdapter that binds cursor columns to views exactly as the base class does, and
 * also holds the condition dialog it was created for.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

class ConditionCursorAdapter extends SimpleCursorAdapter {

    final VariableConditionDialog fragment;

    ConditionCursorAdapter(VariableConditionDialog fragment, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags); this.fragment = fragment;
    }
}
