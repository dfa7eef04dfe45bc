/*
 * Binds event log cursor rows to list items. A numeric code column becomes one of eight icons on
 * the left image view, and each text column is passed through the screen's formatColumnValue. Both
 * overrides replace SimpleCursorAdapter's default binding for their views.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class EventLogCursorAdapter extends SimpleCursorAdapter {
    final Aauuto_Show_EventLog eventLog;

    EventLogCursorAdapter(Aauuto_Show_EventLog eventLog, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.eventLog = eventLog;
    }

    @Override
    public void setViewImage(ImageView v, String s) {
        // Only the left column image is set; other image views get nothing, because super is not
        // called.
        switch (v.getId()) {
            case R.id.col_imageView_left:
                // The column text must be an integer string, or parseInt throws. For example, "3"
                // shows the charging battery icon. A code outside 0 to 7 sets no image and leaves
                // the view's current one.
                switch (Integer.parseInt(s)) {
                    case 0:
                        v.setImageResource(R.drawable.ic_network_wifi_white_48dp);
                        break;
                    case 1:
                        v.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                        break;
                    case 2:
                        v.setImageResource(R.drawable.ic_nfc_white_48dp);
                        break;
                    case 3:
                        v.setImageResource(R.drawable.ic_battery_charging_80_white_48dp);
                        break;
                    case 4:
                        v.setImageResource(R.drawable.ic_battery_90_white_48dp);
                        break;
                    case 5:
                        v.setImageResource(R.drawable.ic_settings_power_white_48dp_aauuto);
                        break;
                    case 6:
                        v.setImageResource(R.drawable.ic_dock_white_48dp);
                        break;
                    case 7:
                        v.setImageResource(R.drawable.ic_access_time_white_48dp);
                        break;
                }
                break;
        }
    }

    @Override
    public void setViewText(TextView v, String s) {
        // The raw column text is formatted by the event log screen before SimpleCursorAdapter sets
        // it.
        super.setViewText(v, eventLog.formatColumnValue(v, s));
    }

}
