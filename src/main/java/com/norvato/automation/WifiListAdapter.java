package com.norvato.automation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Row adapter for WifiScanFragment that fills rows from map data and gives every row's left image
 * the same Wi-Fi icon. Row text is handled by SimpleAdapter. Other image views are not bound at
 * all.
 */
class WifiListAdapter extends SimpleAdapter
{
	final WifiScanFragment owner;
	WifiListAdapter(WifiScanFragment owner, Context context, final List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		// The colour change applies only when the row root's own id is android.R.id.text1.
		switch (view.getId())
		{
			case android.R.id.text1:
				TextView tv = (TextView)view;
				tv.setTextColor(owner.getResources().getColor(android.R.color.black));
				break;
		}
		return view;
	}

	@Override
	public void setViewImage(ImageView v, String value)
	{
		// The bound value, the event type string, is ignored. Unlike the other adapters there is
		// no default branch, so any other image view keeps whatever its layout set.
		switch (v.getId())
		{
			case R.id.row_image_left:
				v.setImageResource(R.drawable.ic_network_wifi_white_48dp);
				break;
		}
	}
}
