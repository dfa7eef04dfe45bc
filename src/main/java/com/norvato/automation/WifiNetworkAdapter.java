/*
 * Binds the rows of the Wi-Fi network list. Every bound image view gets the same Wi-Fi icon
 * whatever value the row holds, while text uses SimpleAdapter's default binding.
 */
package com.norvato.automation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class WifiNetworkAdapter extends SimpleAdapter {
    final WifiNetworkFragment host;
    WifiNetworkAdapter(WifiNetworkFragment host, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.host = host;
    }
    @Override
    public void setViewImage(ImageView imageView,String icon){
        imageView.setImageResource(R.drawable.ic_network_wifi_white_48dp);
    }
}
