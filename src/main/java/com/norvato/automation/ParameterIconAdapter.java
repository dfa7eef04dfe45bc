package com.norvato.automation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Custom Adapter class to show parameter icons on a listview
 */
class ParameterIconAdapter extends SimpleAdapter {
    /**
     * Host fragment whose TypedArray field holds each icon array while it is read.
     */
    final ParameterFragment host;

    ParameterIconAdapter(ParameterFragment parent, Context context, List<? extends Map<String, ?>> data, int resource,
                         String[] from, int[] to) {
        super(context, data, resource, from, to);
        host = parent;
    }

    /**
     * The value is "type#index": the type picks an icon set and the index picks an entry in it.
     * Only row_image_left is handled, and other image views get no image.
     */
    @Override
    public void setViewImage(ImageView v, String value) {
        switch (v.getId()) {
            case R.id.row_image_left:
                int activityNr;
                int iconIndex;

                //get the activity number and icon index from the value String
                // The limit of -1 keeps empty trailing parts. For "7#2", activityNr is 7 and
                // iconIndex is 2. A value without '#' makes splitted[1] throw, and a non-numeric
                // part throws NumberFormatException.
                String[] splitted = value.split("#", -1);
                activityNr = Integer.parseInt(splitted[0]);
                iconIndex = Integer.parseInt(splitted[1]);

                switch (activityNr) {
                    case 5:
                    case 6:
                    case 8:
                    case 20:
                    case 21:
                    case 22:
                    case 26:
                    case 27:
                    case 41:
                    case 46:
                    case 47:
                    case 62:
                        // These types share one icon array and iconIndex must be a valid index into
                        // it. The drawable is fetched before recycle(), since a recycled
                        // TypedArray must not be read.
                        host.typedArray = host.getResources().obtainTypedArray(R.array.parameter_onoffftoggle_icons);
                        v.setImageDrawable(host.typedArray.getDrawable(iconIndex));
                        host.typedArray.recycle();
                        break;
                    case 7:
                        host.typedArray = host.getResources().obtainTypedArray(R.array.parameter_ringer_icons);
                        v.setImageDrawable(host.typedArray.getDrawable(iconIndex));
                        host.typedArray.recycle();
                        break;
                    case 12:
                        host.typedArray = host.getResources().obtainTypedArray(R.array.parameter_music_button);
                        v.setImageDrawable(host.typedArray.getDrawable(iconIndex));
                        host.typedArray.recycle();
                        break;
                    // Fixed icons like this one ignore iconIndex.
                    case 31:
                        v.setImageResource(R.drawable.ic_settings_display_white_48dp);
                        break;
                    case 32:
                        v.setImageResource(R.drawable.ic_smartphone_white_48dp);
                        break;
                    case 37:
                        v.setImageResource(R.drawable.ic_bluetooth_searching_white_48dp);
                        break;
                    case 49:
                        host.typedArray = host.getResources().obtainTypedArray(R.array.parameter_gps_icons);
                        v.setImageDrawable(host.typedArray.getDrawable(iconIndex));
                        host.typedArray.recycle();
                        break;
                    case 59:
                        v.setImageResource(R.drawable.ic_perm_data_setting_white_48dp);
                        break;
                    case 61:
                        v.setImageResource(R.drawable.ic_settings_power_white_48dp_aauuto);
                        break;
                    // Unknown types fall back to the generic symbol.
                    default:
                        v.setImageResource(R.drawable.aauuto_symbol_sw);
                        break;
                }
                break;
        }

    }
}
