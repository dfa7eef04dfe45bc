/*
 * Renders the rows of the activity group list for ActivityGroupFragment. For each image view bound
 * to a String value, SimpleAdapter calls setViewImage, which this class overrides to pick one of
 * nine fixed icons from the row's index string. Image views with any other id keep SimpleAdapter's
 * default binding. getView recolours a row's root view when it carries the text1 id, and the host
 * fragment supplies the resources for that colour.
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

class ActivityGroupAdapter extends SimpleAdapter {
    /**
     * Owning fragment, used here only to reach its Resources for the text colour.
     */
    final ActivityGroupFragment host;
    ActivityGroupAdapter(ActivityGroupFragment host, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.host = host;
    }
    @Override
    public View getView(final int pos, final View inView, final ViewGroup parent) {
        // super.getView inflates or reuses the row and binds every mapped field, so the colour
        // change below is applied after binding.
        View v = super.getView(pos,inView,parent);
        // The switch checks the id of the row's root view, not of its children, so only a row
        // whose root is android.R.id.text1 is turned black.
        switch (v.getId()) {
            case android.R.id.text1:
                TextView tv = (TextView)v;
                tv.setTextColor(host.getResources().getColor(android.R.color.black));
                break;
        }
        return v;
    }
    @Override
    public void setViewImage(ImageView imageView,String value){
        // Every image view is made visible first, including those handed on to the default binding
        // below.
        imageView.setVisibility(View.VISIBLE);
        switch (imageView.getId()) {
            // For the left icon, the value is the decimal index the fragment stored under "count",
            // so "3" selects ic_local_library_white_48dp. Integer.parseInt throws
            // NumberFormatException on non-numeric text. An index outside 0 to 8 sets no new
            // image, so a reused view keeps its previous drawable.
            case R.id.row_image_left:
                // value is the activity group index
                switch (Integer.parseInt(value)){
                    case 0:
                        imageView.setImageResource(R.drawable.ic_settings_input_antenna_white_48dp);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.ic_settings_white_48dp);
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.ic_forward_white_48dp);
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.ic_local_library_white_48dp);
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.ic_phone_white_48dp);
                        break;
                    case 5:
                        imageView.setImageResource(R.drawable.ic_event_white_48dp);
                        break;
                    case 6:
                        imageView.setImageResource(R.drawable.ic_more_vert_white_48dp);
                        break;
                    case 7:
                        imageView.setImageResource(R.drawable.ic_extension_white_48dp);
                        break;
                    case 8:
                        imageView.setImageResource(R.drawable.ic_whatshot_white_48dp);
                        break;
                }
                break;
            default:
                // Other image views get SimpleAdapter's default String handling.
                super.setViewImage(imageView, value);
                break;
        }
    }
}
