/*
 * Row adapter for the list in BluetoothDeviceFragment: it fills rows from map data like a plain
 * SimpleAdapter, but gives every row the same Bluetooth icon and uses the fragment's resources for
 * text colour.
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

class BluetoothListAdapter extends SimpleAdapter
{
	final BluetoothDeviceFragment owner;
    BluetoothListAdapter(BluetoothDeviceFragment owner, Context context, final List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
    {
        super(context, data, resource, from, to);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        // The returned view is the row's root, so this colour change only applies when the row
        // layout's root itself has the id android.R.id.text1; otherwise the row is returned
        // untouched.
        switch (view.getId())
        {
            case android.R.id.text1:
                TextView tv = (TextView) view;
                tv.setTextColor(owner.getResources().getColor(android.R.color.black));
                break;
        }
        return view;
    }

    @Override
    public void setViewImage(ImageView v, String value)
    {
        // The value bound to the left image is ignored and a fixed Bluetooth icon is shown; other
        // image views fall back to SimpleAdapter's normal handling.
        switch (v.getId())
        {
            case R.id.row_image_left:
                v.setImageResource(R.drawable.ic_bluetooth_white_48dp);
                break;
            default:
                super.setViewImage(v, value);
                break;
        }
    }
}
