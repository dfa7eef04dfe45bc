/*
 * Supplies list row icons. SimpleAdapter hands setViewImage the mapped value as a string, and this
 * override shows a fixed drawable for each of 0, 1 and 2 and the app symbol for any other number.
 */
package com.norvato.automation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;

/** SimpleAdapter that picks each row's icon from its type value */
class ImageTypeAdapter extends SimpleAdapter {
    final Aauuto owner;

    ImageTypeAdapter(Aauuto owner, Context context, List data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.owner = owner;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // The value must parse as an integer, or Integer.valueOf throws; "7", for example, falls
        // through to the default symbol.
        switch (Integer.valueOf(value))    {
            case 0: v.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_event_note_white_48dp)); break;
            case 1: v.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_list_white_48dp)); break;
            case 2: v.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_play_shopping_bag_white_48dp)); break;
            default: v.setImageDrawable(owner.getResources().getDrawable(R.drawable.aauuto_symbol_color)); break;
        }
    }
}
