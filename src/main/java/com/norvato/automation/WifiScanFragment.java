/*
 * Lets the user pick a Wi-Fi network for an event or condition and reports the choice to the host
 * through DeviceChosenListener. onActivityCreated reads the event type from the arguments and
 * builds two parallel arrays from the last Wi-Fi scan results, with a placeholder "any" entry in
 * the first slot. It then binds those rows to a WifiListAdapter. A row tap sends the event type,
 * the BSSID at that index and a display name made from the condition_wifi string plus the SSID.
 * The list background is more transparent when the host is Aauuto_createCondition.
 */
package com.norvato.automation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiScanFragment extends ListFragment
{
	/**
	 * wifiNames and wifiBssids are parallel: index i in both describes list row i, and index 0 is
	 * always the "any" entry.
	 */
	private String[]		wifiNames, wifiBssids;
	private View			rootView;
	private int				eventType;
	private SimpleAdapter	wifiAdapter;
	private Bundle			arguments;
    private DeviceChosenListener listener;

	public static WifiScanFragment newInstance(int page, int schemeKey, int eventType)
	{
        WifiScanFragment fragment = new WifiScanFragment();
		Bundle args = new Bundle();
		args.putInt("page_number", page);
		args.putInt("scheme_key", schemeKey);
		args.putInt("event_type", eventType);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = layoutInflater.inflate(R.layout.simple_list, container,
			false);
		TextView label = (TextView)rootView.findViewById(R.id.list_label);
		label.setText(R.string.available_wifi_networks_);
		label.setTextColor(getResources().getColor(R.color.red_logo));
		ListView listView = (ListView)rootView.findViewById(android.R.id.list);
		ColorDrawable divier = new ColorDrawable(getResources().getColor(android.R.color.white));
		listView.setDivider(divier);
		listView.setDividerHeight(2);
		
		// The class is compared exactly, so a subclass of Aauuto_createCondition gets the opaque
		// background.
		if (getActivity().getClass() == Aauuto_createCondition.class)
			listView.setBackgroundColor(getResources().getColor(R.color.red_logo_alpha));
		else
			listView.setBackgroundColor(getResources().getColor(R.color.red_logo));

		return rootView;
	}
	@Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    	Log.v("Aauuto", "onAtach eventGroup");

    	// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host must implement DeviceChosenListener, or attaching fails with
            // ClassCastException.
            listener = (DeviceChosenListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement DeviceChosenListener");
        }
    }

	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
      // Send the event to the host activity
       listener.onDeviceChosen(eventType, wifiBssids[position], getActivity().getString(R.string.condition_wifi) + wifiNames[position]);
       Log.e("condition scan fragment", "condition: "+eventType);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without arguments, eventType stays -1 and is passed on that way to the listener.
		eventType = -1;
		arguments = getArguments();
		if (arguments != null)
		{
			eventType = arguments.getInt("event_type");
		}
		
		WifiManager wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
		List<String> wifis = new ArrayList<String>();
		List<String> bssids = new ArrayList<String>();
		
		// The "any" row is added before the scan results, so it stays first even when no scan
		// results exist.
		wifis.add(getActivity().getString(R.string.dummy_any_string));
		bssids.add(Aauuto_DBProvider.anyEventIdPlaceholder);
		
		List<ScanResult> results = wifiManager.getScanResults();
		// When no results are returned, a centred toast is shown, but the list is still built with
		// the single "any" row.
		if (results == null)
		{
			Toast noWify = Toast.makeText(getActivity(), R.string.no_wifi_network_in_range, Toast.LENGTH_LONG);
			noWify.setGravity(Gravity.CENTER, 0, 0);
			noWify.show();
		}
		else
		{
			for (android.net.wifi.ScanResult result : results)
			{
				Log.e("Aauuto", result.toString());
				// Results with a null SSID are skipped in both lists at once, which keeps the two
				// lists aligned.
				if (result.SSID != null)
				{
					wifis.add(result.SSID);
					bssids.add(result.BSSID);
				}
			}
		}
		
		wifiNames = new String[wifis.size()];
		wifis.toArray(wifiNames);
		wifiBssids = new String[bssids.size()];
		bssids.toArray(wifiBssids);

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < wifiNames.length; i++)
		{
			Map<String, String> datum = new HashMap<String, String>();
			datum.put("device_name", wifiNames[i]);
			// The event type string is bound to the image view, but WifiListAdapter ignores it and
			// always shows the Wi-Fi icon.
			datum.put("event_type", String.valueOf(eventType));
			data.add(datum);
		}

		String[] from = { "device_name", "event_type" };
		int[] to = { R.id.row_text1, R.id.row_image_left };
		wifiAdapter = new WifiListAdapter(this, getActivity(), data, R.layout.simple_list_row, from, to);
		setListAdapter(wifiAdapter);
	}
}
