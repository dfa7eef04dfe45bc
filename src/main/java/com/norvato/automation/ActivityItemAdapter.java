/*
 * Renders the rows of one group's activity list, where each row's two image views and its badge
 * label are bound to the same "group#position" string. Both overrides split that string, pass the
 * two numbers to Aauuto_createActivity.resolveActivityCode and branch on the returned activity
 * number. setViewImage picks the left icon from the activity_order_icons resource array and shows
 * or hides the plugin badge. setViewText shows a ROOT label for selected numbers. Both methods
 * apply the same Android version thresholds for numbers 8, 22 and 32.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class ActivityItemAdapter extends SimpleAdapter {
    /**
     * Owning fragment, used to reach Resources for the icon array and the text colours.
     */
    final ActivityItemFragment host;
    ActivityItemAdapter(ActivityItemFragment host, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.host = host;
    }
    @Override
    public void setViewImage(ImageView imageView,String idxPos){
        // For "3#2", splitting with limit -1 yields {"3","2"}. A value without '#' yields one
        // part, and the second index access throws ArrayIndexOutOfBoundsException.
        String[] splittedIdx = idxPos.split("#", -1);
        // Resolved before the view id is checked, so even image views that reach the default
        // branch need a parsable value.
        int activityNr = Aauuto_createActivity.resolveActivityCode(Integer.parseInt(splittedIdx[0]),Integer.parseInt(splittedIdx[1]));
        switch (imageView.getId()){
            case R.id.row_image_left:
                imageView.setVisibility(View.VISIBLE);
                // activityNr is the index into the typed array. The array is recycled right after
                // the single lookup because TypedArray instances are pooled and must be released.
                TypedArray activityOrder_icons = host.getResources().obtainTypedArray(R.array.activity_order_icons);
                imageView.setImageDrawable(activityOrder_icons.getDrawable(activityNr));
                activityOrder_icons.recycle();
                break;
            case R.id.row_image_plugin:
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the
                // same whether or not a badge is shown.
                switch (activityNr){
                    case 2:
                    case 15:
                    case 41:
                    case 45:
                    case 46:
                    case 47:
                    case 49:
                    case 59:
                    case 61:
                    case 62:
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                    case 32:
                        // JELLY_BEAN is API 16, so activities 8 and 32 show the badge from API 17
                        // on.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 22:
                        // The raw level 20 is compared here, so activity 22 shows the badge from
                        // API 21 on.
                        if(Build.VERSION.SDK_INT > 20 ) {
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        imageView.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            default:
                // Any other image view gets SimpleAdapter's default String binding.
                super.setViewImage(imageView, idxPos);
                break;
        }
    }
    @Override
    public void setViewText(TextView v, String text) {
        // SimpleAdapter routes both row_text1 (the name) and root_txt (the "group#position" value)
        // here, and only these two ids are handled.
        switch (v.getId()) {
            case R.id.row_text1:
                // The plain name uses the default text binding.
                super.setViewText(v, text);
                break;
            case R.id.root_txt:
                String[] splittedIdx = text.split("#", -1);
                int activityNr = Aauuto_createActivity.resolveActivityCode(Integer.parseInt(splittedIdx[0]),Integer.parseInt(splittedIdx[1]));
                // Uses the same activity numbers and version checks as the plugin badge, so badge
                // and label agree. Only 41 to 62 are coloured red, so a reused row first gets the
                // layout's white back.
                v.setTextColor(host.getResources().getColor(android.R.color.white));
                switch (activityNr) {
                    case 8:
                    case 32:
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ) {
                            v.setVisibility(View.VISIBLE);
                            v.setText("ROOT");
                        } else {
                            // Hidden without changing the text, so a reused row may still hold
                            // "ROOT", but it is not shown.
                            v.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 22:
                        if (Build.VERSION.SDK_INT > 20) {
                            v.setVisibility(View.VISIBLE);
                            v.setText("ROOT");
                        } else {
                            v.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 41:
                    case 45:
                    case 46:
                    case 47:
                    case 49:
                    case 59:
                    case 61:
                    case 62:
                        v.setVisibility(View.VISIBLE);
                        v.setText("ROOT");
                        v.setTextColor(host.getResources().getColor(R.color.red_500));
                        break;
                    default:
                        v.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            default:
                // Any other TextView keeps whatever text it was inflated or last bound with.
                break;
        }
    }
}
