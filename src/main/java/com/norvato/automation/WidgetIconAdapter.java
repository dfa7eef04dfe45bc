/*
 * Supplies one square image for each entry of Aauuto_Widget_config iconIds, so the number and
 * order of icons come straight from that array.
 */
package com.norvato.automation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class WidgetIconAdapter extends BaseAdapter {
    final Aauuto_Widget_config widgetConfig;
    private Context context;

    public WidgetIconAdapter(Aauuto_Widget_config widgetConfig, Context c) {
        this.widgetConfig = widgetConfig;
        context = c;
    }

    public int getCount() {
        return widgetConfig.iconIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new view gets a fixed size of 96 by 96 pixels, center crop and 1 pixel padding; a
        // recycled view already has these and only gets its image replaced.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(96, 96));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
        } else {
            imageView = (ImageView) convertView;
        }

        // position indexes iconIds, the same array WidgetIconPickListener reads on a tap, so the
        // shown icon and the picked one match.
        imageView.setImageResource(widgetConfig.iconIds[position]);
        return imageView;
    }
}
