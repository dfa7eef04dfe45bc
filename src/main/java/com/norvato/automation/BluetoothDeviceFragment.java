/*
 * Shows the paired Bluetooth devices in a list headed by a placeholder row, and hands the tapped
 * entry to the host activity. newInstance packs the page, scheme key and event type into
 * arguments. onAttach takes the host as a DeviceChosenListener, onCreateView styles the list, and
 * onActivityCreated reads the event type and fills two parallel arrays plus the adapter rows. A
 * click indexes those arrays by row position and passes the event type, address and a label to the
 * listener, so onActivityCreated must have run before any click can be handled.
 */
package com.norvato.automation;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment listing the paired bluetooth devices for the user to choose from.
 * Returns the user choice to the host activity.
 */
public class BluetoothDeviceFragment extends ListFragment {

    /**
     * Set in onAttach to the host activity and used on every row click.
     */
    private DeviceChosenListener listener;
    /**
     * Read from the event_type argument; it is sent back unchanged with the choice and bound into
     * every row.
     */
    private int eventType;
    private SimpleAdapter adapter;
    /**
     * Rebuilt on each onActivityCreated from the devices that are bonded at that moment.
     */
    private String[] deviceNames;
    private String[] deviceAddresses;
    private View rootView;
    /**
     * Only the event_type entry is read; page_number and scheme_key are stored by newInstance but
     * not used in this class.
     */
    private Bundle arguments;

    public static BluetoothDeviceFragment newInstance(int pageNumber, int schemekey, int eventTypeIndex) {
        BluetoothDeviceFragment fragment = new BluetoothDeviceFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemekey);
        args.putInt("event_type", eventTypeIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.simple_list, container, false);
        TextView myText = (TextView) rootView.findViewById(R.id.list_label);
        myText.setText(R.string.bt_device);
        myText.setTextColor(getResources().getColor(R.color.red_logo));
        // android.R.id.list is the id ListFragment looks up as its list, so the inflated layout
        // must contain a ListView with that id.
        ListView myList = (ListView) rootView.findViewById(android.R.id.list);
        myList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
        // The divider height is in pixels.
        myList.setDividerHeight(2);

        //this part to know who is calling the fragment
        //backgroundcolour changes based on it
        if (getActivity().getClass() == Aauuto_createCondition.class)
            myList.setBackgroundColor(getResources().getColor(R.color.red_logo_alpha));
        else
            myList.setBackgroundColor(getResources().getColor(R.color.red_logo));
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Log.v("Aauuto", "onAtach eventGroup");
        try {
            // The host activity must implement DeviceChosenListener, or attaching fails with a
            // ClassCastException.
            listener = (DeviceChosenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DeviceChosenListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // deviceNames and deviceAddresses are parallel arrays. Row 0 is the "any" placeholder, so
        // the position indexes both directly.
        // The reported label is the condition_bt string followed by the device name.
        listener.onDeviceChosen(eventType, deviceAddresses[position], getActivity().getString(R.string.condition_bt) + deviceNames[position]);
    }

    /**
     * Runs after onCreateView, so the ListView from the inflated layout already exists when
     * setListAdapter is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, eventType stays -1.
        eventType = -1;

        arguments = getArguments();
        if (arguments != null) {
            eventType = arguments.getInt("event_type");
        }

        // populate the list with paired BT device for choosing
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter; the empty set then leaves only the
        // placeholder row.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter == null ? new HashSet<BluetoothDevice>() : bluetoothAdapter.getBondedDevices();

        List<String> names = new ArrayList<String>();
        List<String> addresses = new ArrayList<String>();

        // The placeholder goes first in both lists so row 0 always exists, even with no paired
        // devices.
        addresses.add(Aauuto_DBProvider.anyEventIdPlaceholder);
        names.add(getActivity().getString(R.string.dummy_any_string));

        if (pairedDevices.size() > 0) {
            // There are paired devices. Get the name and address of each paired device.
            for (BluetoothDevice device : pairedDevices) {
                names.add(device.getName());
                addresses.add(device.getAddress());
            }
        }
        // make a SimpleAdapter to bind the values with the List View

        deviceNames = new String[names.size()];
        names.toArray(deviceNames);
        deviceAddresses = new String[addresses.size()];
        addresses.toArray(deviceAddresses);


        List<Map<String, String>> paramlist;
        Map<String, String> params;

        paramlist = new ArrayList<Map<String, String>>();

        // The loop length equals the number of names, because both lists got the same number of
        // entries.
        for (int i = 0; i < deviceAddresses.length; i++) {
            params = new HashMap<String, String>();
            params.put("device_name", deviceNames[i]);
            // Every row carries the same eventType, which is bound to the left image view.
            params.put("event_type", String.valueOf(eventType));
            paramlist.add(params);
        }
        String[] from = new String[]{"device_name", "event_type"};
        int[] to = new int[]{R.id.row_text1, R.id.row_image_left};
        // The keys in from bind to the views in to by position: the name goes to row_text1 and the
        // event type to row_image_left.
        adapter = new BluetoothListAdapter(this, getActivity(), paramlist, R.layout.simple_list_row, from, to);
        setListAdapter(adapter);
    }

}
