/*
 * Sets the drawer icons on the event log screen from a numeric value in each row's data map.
 */
package com.norvato.automation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
class EventLogImageAdapter extends SimpleAdapter {
    final Aauuto_Show_EventLog eventLog;

    EventLogImageAdapter(Aauuto_Show_EventLog eventLog, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.eventLog = eventLog;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // Integer.valueOf throws on a value that isn't a whole number, and an unlisted value such
        // as 7 gets the colour symbol.
        switch (Integer.valueOf(value)) {
            case 0:
                v.setImageDrawable(eventLog.getResources().getDrawable(R.drawable.aauuto_logo_white));
                break;
            case 1:
                v.setImageDrawable(eventLog.getResources().getDrawable(R.drawable.ic_event_note_white_48dp));
                // Only the code 1 icon is marked selected here; VariablesImageAdapter marks code 2
                // instead, and on the icon's parent rather than the icon.
                v.setSelected(true);
                break;
            case 2:
                v.setImageDrawable(eventLog.getResources().getDrawable(R.drawable.ic_list_white_48dp));
                break;
            default:
                v.setImageDrawable(eventLog.getResources().getDrawable(R.drawable.aauuto_symbol_color));
                break;
        }
    }

}
