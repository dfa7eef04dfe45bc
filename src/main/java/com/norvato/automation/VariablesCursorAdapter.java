/*
 * Cursor adapter for the variables screen that leaves image binding to SimpleCursorAdapter and
 * overrides only text binding.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

class VariablesCursorAdapter extends SimpleCursorAdapter {
    final Aauuto_Show_Variables variables;

    VariablesCursorAdapter(Aauuto_Show_Variables variables, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        // flags are passed unchanged to the support SimpleCursorAdapter, which uses them to decide
        // how it observes the cursor.
        super(context, layout, c, from, to, flags);
        this.variables = variables;
    }

    @Override
    public void setViewText(TextView v, String s) {
        // Every text cell passes through the screen's formatColumnValue before being set.
        super.setViewText(v, variables.formatColumnValue(v, s));
    }

}
