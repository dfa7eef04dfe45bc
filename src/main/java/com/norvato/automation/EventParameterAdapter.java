/*
 * Row adapter for EventParameterFragment that picks each row's left icon from an
 * "<eventType>#<option>" key. Event types 0, 1, 3, 4 and 6 have icon sets, and dock options also
 * use reduced alpha to show a greyed state.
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

class EventParameterAdapter extends SimpleAdapter
{
	final EventParameterFragment owner;
	EventParameterAdapter(EventParameterFragment owner, Context context, final List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		// As in the other list adapters, the colour applies only when the row root's own id is
		// android.R.id.text1.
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
		// Alpha is reset first because a recycled row view may still carry 0.3 from an earlier
		// greyed dock row.
		v.setAlpha(1f);
		switch (v.getId())
		{
			case R.id.row_image_left:
                // value is "<eventType>#<option index>"
                String[] items = value.split("#", -1);
				// For example "6#3" gives eventType 6 and option 3, which shows the desktop icon
				// greyed. A type or option with no case sets no image, so a recycled view keeps
				// its old icon; a value without "#" throws when items[1] is read.
				int eventType = Integer.parseInt(items[0]), option = Integer.parseInt(items[1]);
				switch (eventType)
				{
					case 1://Bluetooth=1
						switch (option)
						{
							case 0:
								v.setImageResource(R.drawable.ic_bluetooth_white_48dp);
								break;
							case 1:
								v.setImageResource(R.drawable.ic_bluetooth_disabled_white_48dp);
								break;
						}
						break;
					case 4://Battery=4
						switch (option)
						{
							case 0:
								v.setImageResource(R.drawable.ic_battery_20_white_48dp);
								break;
							case 1:
								v.setImageResource(R.drawable.ic_battery_90_white_48dp);
								break;
						}
						break;
					case 3://Power=3
						switch (option)
						{
							case 0:
								v.setImageResource(R.drawable.ic_close_white_48dp);//Power unplugged
								break;
							case 1:
								v.setImageResource(R.drawable.ic_check_white_48dp);//Power plugged
								break;
						}
						break;
					case 6://Dock=6
						switch (option)
						{
							case 0:
								v.setImageResource(R.drawable.ic_directions_car_white_48dp);//car
								break;
							case 1:
								v.setImageResource(R.drawable.ic_directions_car_white_48dp);
								v.setAlpha(0.3f);//car grey
								break;
							case 2:
								v.setImageResource(R.drawable.ic_desktop_windows_white_48dp);//window
								break;
							case 3:
								v.setImageResource(R.drawable.ic_desktop_windows_white_48dp);
								v.setAlpha(0.3f);//window grey
								break;
						}
						break;
                    case 0://Wifi=0
                        switch (option) {//setAlpha(1) = original white icon color
                            case 0://setAlpha < 1 = grey
                                v.setImageResource(R.drawable.ic_network_wifi_white_48dp);
                                break;
                            case 1:
                                v.setImageResource(R.drawable.ic_signal_wifi_off_white_48dp);//crossed line
                                break;
                        }
                        break;
				}
				break;
            // Other image views get SimpleAdapter's normal image binding.
            default:
                super.setViewImage(v, value);
                break;
		}
	}
}
