/*
 * Binds EventFragment's rows through SimpleAdapter with two changes. A text1 view gets black text,
 * and the left image view gets an icon picked from the bound number instead of an image resource
 * or URI.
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

/**
 * Row adapter for EventFragment. It picks the left icon from the row index bound under "count".
 */
class EventTypeAdapter extends SimpleAdapter
{
	final EventFragment owner;
	EventTypeAdapter(EventFragment owner, Context context, final List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The switch tests the id of the row root returned by SimpleAdapter. The black colour is
		// therefore applied only when the row layout's root view itself is text1; a text1 child
		// inside a larger layout is not reached.
		View view = super.getView(position, convertView, parent);
		switch (view.getId())
		{
			case android.R.id.text1:
				TextView tv = (TextView) view;
				tv.setTextColor(owner.getResources().getColor(android.R.color.black));
				break;
		}
		return view;
	}

	/**
	 * SimpleAdapter calls this for each ImageView bound to a String value; every image id other
	 * than row_image_left keeps the default handling.
	 */
	@Override
	public void setViewImage(ImageView v, String value)
	{
		switch (v.getId())
		{
			case R.id.row_image_left:
				// The value is the row index as a decimal string, and a non-numeric value throws
				// NumberFormatException. An index outside 0 to 7 leaves the ImageView as it was,
				// so a recycled row keeps its earlier icon.
				switch (Integer.parseInt(value))
				{
					case 0:
						v.setImageResource(R.drawable.ic_access_time_white_48dp);
						break;
					case 1:
						v.setImageResource(R.drawable.ic_network_wifi_white_48dp);
						break;
					case 2:
						v.setImageResource(R.drawable.ic_bluetooth_white_48dp);
						break;
					case 3:
						v.setImageResource(R.drawable.ic_nfc_white_48dp);
						break;
					case 4:
						v.setImageResource(R.drawable.ic_battery_charging_80_white_48dp);
						break;
					case 5:
						v.setImageResource(R.drawable.ic_battery_90_white_48dp);
						break;
					case 6:
						v.setImageResource(R.drawable.ic_settings_power_white_48dp_aauuto);
						break;
					case 7:
						v.setImageResource(R.drawable.ic_dock_white_48dp);
						break;
				}
				break;
			default:
				super.setViewImage(v, value);
				break;
		}
	}
}
