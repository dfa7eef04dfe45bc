/*
 * Binds the plugin rows. The fragment maps each plugin's package name onto three views. The left
 * icon is loaded from that package, and the plugin image and the root text are hidden.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter for the plugin list which shows the application icon of each plugin
 */
class PluginListAdapter extends SimpleAdapter {
    final PluginListFragment fragment;

    PluginListAdapter(PluginListFragment parent, Context context, List<? extends Map<String, ?>> data, int resource,
                      String[] from, int[] to) {
        super(context, data, resource, from, to);
        fragment = parent;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        PackageManager pMgr = null;
        switch (v.getId()) {
            case R.id.row_image_left:
                v.setVisibility(View.VISIBLE);
                Drawable icon;
                pMgr = fragment.getActivity().getPackageManager();
                try {
                    // The fragment must be attached here, because the package manager comes from
                    // its activity. For an unknown package this only prints the stack trace and
                    // sets no new image.
                    icon = pMgr.getApplicationIcon(pMgr.getApplicationInfo(value, 0));
                    v.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.row_image_plugin:
                // INVISIBLE, not GONE, so the view still takes up its space in the row layout.
                v.setVisibility(View.INVISIBLE);
                break;
            default:
                super.setViewImage(v, value);
                break;
        }
    }

    @Override
    public void setViewText(TextView v, String text) {
        // Only row_text1 receives text. root_txt is hidden, and any other TextView in the row is
        // left untouched.
        switch (v.getId()) {
            case R.id.root_txt:
                v.setVisibility(View.INVISIBLE);
                break;
            case R.id.row_text1:
                super.setViewText(v, text);
                break;
        }
    }
}
