/*
 * Shows a list of condition types with an icon beside each one. SimpleAdapter binds each row's
 * text, and this class picks the left icon itself. Each row's data holds its position as a string.
 * setViewImage turns that position into a condition type through
 * Aauuto_createCondition.getConditionType and then picks one of eight drawables.
 */
package com.norvato.automation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Custom SimpleAdapter to include iconic elements in the list
 */
class ConditionIconAdapter extends SimpleAdapter {
    final ConditionListFragment fragment;

    ConditionIconAdapter(ConditionListFragment parent, Context context, List<? extends Map<String, ?>> data, int resource,
                         String[] from, int[] to) {
        super(context, data, resource, from, to);
        fragment = parent;
    }

    /**
     * SimpleAdapter calls this for every ImageView named in its 'to' array and passes the bound
     * value as a string. Only row_image_left is handled here. A non-numeric value makes parseInt
     * throw NumberFormatException.
     */
    @Override
    public void setViewImage(ImageView v, String value) {
        switch (v.getId()) {
            case R.id.row_image_left:
                //the value holds the row position, mapped to its condition type
                int row=Integer.parseInt(value);

                // Types 0 to 7 each map to one fixed white icon, for example type 3 to the
                // Bluetooth icon. Any other type sets no image.
                switch (Aauuto_createCondition.getConditionType(row)) {
                    case 0:
                        v.setImageResource(R.drawable.ic_today_white_48dp);
                        break;
                    case 1:
                        v.setImageResource(R.drawable.ic_battery_90_white_48dp);
                        break;
                    case 2:
                        v.setImageResource(R.drawable.ic_network_wifi_white_48dp);
                        break;
                    case 3:
                        v.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                        break;
                    case 4:
                        v.setImageResource(R.drawable.ic_battery_charging_80_white_48dp);
                        break;
                    case 5:
                        v.setImageResource(R.drawable.ic_dock_white_48dp);
                        break;
                    case 6:
                        v.setImageResource(R.drawable.ic_access_time_white_48dp);
                        break;
                    case 7:
                        v.setImageResource(R.drawable.ic_exposure_plus_2_white_48dp);
                        break;
                }
                break;
        }

    }
}
