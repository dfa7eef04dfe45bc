/*
 * Binds the parameter rows of one condition. SimpleAdapter fills in the text, and this class
 * chooses each row's left icon from a value of the form type#row. ConditionParamFragment builds
 * those values, so the adapter can tell Wi-Fi rows from dock rows with no further lookup. getView
 * adds a text colour step after the standard binding. setViewImage hands every other image view
 * back to SimpleAdapter.
 */
package com.norvato.automation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class ConditionParamAdapter extends SimpleAdapter {
    final ConditionParamFragment fragment;

    ConditionParamAdapter(ConditionParamFragment fragment, Context context, List<? extends Map<String, ?>> data, int resource,
                          String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // super.getView first creates or reuses the row and binds its data, so the colour set
        // below is applied after binding.
        View v = super.getView(position, view, viewGroup);

        // This checks the id of the row's root view. The black text colour applies only when the
        // whole row is a TextView with id android.R.id.text1.
        switch (v.getId()) {
            case android.R.id.text1:
                ((TextView) v).setTextColor(fragment.getResources().getColor(android.R.color.black));
                break;
        }

        return v;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        switch (v.getId()) {
            case R.id.row_image_left:
                // Views are reused across rows, so opacity is reset before each bind. Without the
                // reset, a row dimmed to 0.3 would leave the next row shown in that view dimmed
                // too.
                v.setAlpha(1.0F);
                // For "5#3", parts is {"5","3"}, which gives type 5 and row 3: the car icon at 0.3
                // opacity. A value without '#' makes parts[1] throw
                // ArrayIndexOutOfBoundsException.
                String[] parts = value.split("#", -1);
                int conditionType = Integer.parseInt(parts[0]);
                int row = Integer.parseInt(parts[1]);
                // Only types 2 to 5 are mapped. For any other type, or a row not listed, no image
                // is set here.
                switch (conditionType){
                    case 2:
                        switch (row){
                            case 0:
                                v.setImageResource(R.drawable.ic_network_wifi_white_48dp);
                                break;
                            case 1:
                                v.setImageResource(R.drawable.ic_signal_wifi_off_white_48dp);
                                break;
                        }
                        break;
                    case 3:
                        switch (row){
                            case 0:
                                v.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                                break;
                            case 1:
                                v.setImageResource(R.drawable.ic_bluetooth_disabled_white_48dp);
                                break;
                        }
                        break;
                    // Rows 0 and 1 share the full-charge icon and differ only in opacity: 0.3 for
                    // row 0 and full opacity for row 1. Rows 2 to 4 show lower charge levels, one
                    // step at a time.
                    case 4:
                        switch (row){
                            case 0:
                                v.setImageResource(R.drawable.ic_battery_charging_full_white_48dp);
                                v.setAlpha(0.3f);
                                break;
                            case 1:
                                v.setImageResource(R.drawable.ic_battery_charging_full_white_48dp);
                                break;
                            case 2:
                                v.setImageResource(R.drawable.ic_battery_charging_90_white_48dp);
                                break;
                            case 3:
                                v.setImageResource(R.drawable.ic_battery_charging_50_white_48dp);
                                break;
                            case 4:
                                v.setImageResource(R.drawable.ic_battery_charging_20_white_48dp);
                                break;
                        }
                        break;
                    // Rows come in pairs that share an icon, with the even row at full opacity and
                    // the odd row dimmed to 0.3. Rows 0 and 1 show the dock, 2 and 3 the car, and
                    // 4 and 5 the desktop.
                    case 5:
                        switch (row){
                            case 0:
                                v.setImageResource(R.drawable.ic_dock_white_48dp);
                                break;
                            case 1:
                                v.setImageResource(R.drawable.ic_dock_white_48dp);
                                v.setAlpha(0.3f);
                                break;
                            case 2:
                                v.setImageResource(R.drawable.ic_directions_car_white_48dp);
                                break;
                            case 3:
                                v.setImageResource(R.drawable.ic_directions_car_white_48dp);
                                v.setAlpha(0.3f);
                                break;
                            case 4:
                                v.setImageResource(R.drawable.ic_desktop_windows_white_48dp);
                                break;
                            case 5:
                                v.setImageResource(R.drawable.ic_desktop_windows_white_48dp);
                                v.setAlpha(0.3f);
                                break;
                        }
                        break;
                }
                break;
            default:
                super.setViewImage(v, value);
        }
    }

}
