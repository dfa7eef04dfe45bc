/*
 * Draws the event and condition rows of the event list: event rows get an expand indicator and a
 * type icon, condition rows a type icon, and all text goes through the fragment's formatLabel. The
 * fragment's schemeToggle decides dimming: when it is 0 every row is drawn at 30 percent opacity,
 * otherwise an event row is dimmed only if its own toggle is not 1. The tag left on the right
 * image feeds the fragment's context menu.
 */
package com.norvato.automation;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class EventListAdapter extends ConditionTreeAdapter {
    final LayoutInflater inflater;
    EventListAdapter(EventListFragment fragment, Context applicationContext, int listrow_event, int listrow_condition, String[] strarr_parent_from, int[] intarr_parent_to, String[] strarr_child_from, int[] intarr_child_to, LayoutInflater inflater) {
        super(fragment, applicationContext, listrow_event, listrow_condition, strarr_parent_from, intarr_parent_to, strarr_child_from, intarr_child_to);
        this.inflater = inflater;
    }

    @Override
    protected void bindChildView      (View view, Context context, Cursor cursor, boolean param) {
        // Condition rows follow only the scheme switch, not their own event's toggle.
        if (fragment.schemeToggle == 0){ view.setAlpha(0.3f); }
        else                                          { view.setAlpha(1.0f); }
        super.bindChildView(view, context, cursor, param);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {

        if (groupView == null) {
            // The row is inflated from the same layout the fragment passes as the group layout;
            // handing it on lets super bind this view instead of creating another.
            groupView = inflater.inflate(R.layout.list_row_event, null);
        }

        if (groupView != null) {
            ImageView indicator = (ImageView)groupView.findViewById(R.id.imageView_group_indicator);
            if (indicator != null) {
                // The count comes from the group's children cursor, so this may run the condition
                // query through getChildrenCursor; an event with no conditions hides the
                // indicator.
                int childCount = getChildrenCount(groupPosition);
                if (childCount == 0) {
                    indicator.setVisibility(View.INVISIBLE);
                }
                else {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setImageResource(isExpanded ? R.drawable.expander_close : R.drawable.expander_open);
                }
            }
        }

        return super.getGroupView(groupPosition, isExpanded, groupView, parent);
    }



    /*	row icons depend on the type of event or condition	*/
    @Override
    public void setViewImage(ImageView myImgView, String _type) {
        View outerLayout;
        // Values arrive as strings from the bound column and are parsed as integers; a type
        // outside 0 to 7 leaves the image as it was.
        switch (myImgView.getId()) {
            case R.id.imageView_left:
                switch (Integer.parseInt(_type)) {
                    case 0:
                        myImgView.setImageResource(R.drawable.ic_network_wifi_white_48dp);
                        break;
                    case 1:
                        myImgView.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                        break;
                    case 2:
                        myImgView.setImageResource(R.drawable.ic_nfc_white_48dp);
                        break;
                    case 3:
                        myImgView.setImageResource(R.drawable.ic_battery_charging_80_white_48dp);
                        break;
                    case 4:
                        myImgView.setImageResource(R.drawable.ic_battery_90_white_48dp);
                        break;
                    case 5:
                        myImgView.setImageResource(R.drawable.ic_settings_power_white_48dp_aauuto);
                        break;
                    case 6:
                        myImgView.setImageResource(R.drawable.ic_dock_white_48dp);
                        break;
                    case 7:
                        myImgView.setImageResource(R.drawable.ic_access_time_white_48dp);
                        break;
                }
                break;
            // Condition numbers map to a different icon order than event types, e.g. 1 is a
            // battery icon here but Bluetooth for an event.
            case R.id.con_imageView_left:
                switch (Integer.parseInt(_type)) {
                    case 0:
                        myImgView.setImageResource(R.drawable.ic_today_white_48dp);
                        break;
                    case 1:
                        myImgView.setImageResource(R.drawable.ic_battery_90_white_48dp);
                        break;
                    case 2:
                        myImgView.setImageResource(R.drawable.ic_network_wifi_white_48dp);
                        break;
                    case 3:
                        myImgView.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                        break;
                    case 4:
                        myImgView.setImageResource(R.drawable.ic_battery_charging_80_white_48dp);
                        break;
                    case 5:
                        myImgView.setImageResource(R.drawable.ic_dock_white_48dp);
                        break;
                    case 6:
                        myImgView.setImageResource(R.drawable.ic_access_time_white_48dp);
                        break;
                    case 7:
                        myImgView.setImageResource(R.drawable.ic_exposure_plus_2_white_48dp);
                        break;
                }
                break;
            case R.id.imageView_right:
                // The event_toggle value sets no image; it sets a tag holding a drawable id, which
                // onCreateContextMenu compares with item_active, and the opacity of the parent
                // row. While the scheme is off no tag is set.
                int set_toggle = Integer.parseInt(_type);
                outerLayout = (View) myImgView.getParent();
                if (fragment.schemeToggle == 0) {
                    outerLayout.setAlpha(0.3f);
                } else {
                    if (set_toggle == 1) {
                        myImgView.setTag(R.drawable.item_active);
                        outerLayout.setAlpha(1.0f);
                    } else {
                        myImgView.setTag(R.drawable.item_not_active);
                        outerLayout.setAlpha(0.3f);
                    }
                }
                break;
        }
    }

    @Override
    public void setViewText(TextView myTextView, String str) {
        // Each label is formatted according to the view id it fills before the tree adapter sets
        // it.
        super.setViewText(myTextView, fragment.formatLabel(myTextView, str));
    }
}
