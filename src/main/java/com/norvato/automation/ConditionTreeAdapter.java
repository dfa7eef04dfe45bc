/*
 * Supplies the children of an expandable list whose groups are event rows: for each event it
 * queries that event's conditions by id and hands the cursor to the tree adapter. No group cursor
 * is given here; the owning fragment sets it later, and the adapter reads that fragment's fields.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.SimpleCursorTreeAdapter;

public class ConditionTreeAdapter extends SimpleCursorTreeAdapter {
    final EventListFragment fragment;

    public ConditionTreeAdapter(final EventListFragment fragment, Context context, int groupLayout, int childLayout, String[] groupFrom, int[] groupTo, String[] childFrom, int[] childTo) {
        super(context, null, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);
        this.fragment = fragment;
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        if (groupCursor != null) {
            int eventId = groupCursor.getInt(groupCursor.getColumnIndexOrThrow("_id"));
            if (eventId > -1) {
                Uri eventIdUri = Uri.withAppendedPath(Aauuto_DBProvider.conditionByEventUri, String.valueOf(eventId));
                // The nr#para and nr#name columns give formatLabel the condition type together
                // with each value.
                String[] projection = new String[]{"_id", "condition_nr", "condition_name", "condition_nr||'#'|| condition_para AS condition_nr_and_para", "condition_nr||'#'|| condition_name AS condition_nr_and_name"};
                try {
                    fragment.cursorLoader = new android.support.v4.content.CursorLoader(fragment
                            .getActivity(), eventIdUri, projection, null, null, null);
                    // loadInBackground runs the query on the calling thread and returns its
                    // cursor; on any failure null is returned and the event shows no conditions.
                    return fragment.cursorLoader.loadInBackground();
                } catch (Exception e) {
                    Log.e("Aauuto", "Error 4343634:  " + e.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    public void setChildrenCursor(int groupPosition, Cursor childrenCursor) {
        if (groupPosition >= 0 && childrenCursor != null) {
            super.setChildrenCursor(groupPosition, childrenCursor);
        }
    }
}
