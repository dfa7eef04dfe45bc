/*
 * Lists the options for one event type and reports the chosen one to the host activity through
 * EventParameterListener. onActivityCreated reads the type, id and name from the arguments, picks
 * the option string array for that type and builds rows keyed "<type>#<row>" for
 * EventParameterAdapter. onListItemClick turns the row index into the parameter value and, for
 * some types, a new event name before calling the listener. The arguments must be set through
 * newInstance before onActivityCreated runs, since both the label and the click mapping depend on
 * eventType.
 */
package com.norvato.automation;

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
import java.util.List;
import java.util.Map;

public class EventParameterFragment extends ListFragment
{
	private int				eventType;
	private String			eventName;
	private TextView		label;
	private String[]		options;
	private String			eventId;
	private View			rootView;
	private Bundle			arguments;
	private SimpleAdapter	adapter;
    private EventParameterListener listener;

	/**
	 * eventType, eventId and eventName set here are read back in onActivityCreated; page and
	 * scheme key are only stored.
	 */
	public static EventParameterFragment newInstance(int page, int schemeKey, int eventType, String eventId, String eventName)
	{
		EventParameterFragment fragment = new EventParameterFragment();
		Bundle args = new Bundle();
		args.putInt("page_number", page);
		args.putInt("scheme_key", schemeKey);
		args.putInt("event_type", eventType);
		args.putString("event_id", eventId);
		args.putString("event_name", eventName);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = layoutInflater.inflate(R.layout.simple_list, container, false);
		label = (TextView)rootView.findViewById(R.id.list_label);
		label.setText(R.string.event_parameter);
		label.setTextColor(getResources().getColor(R.color.red_logo));
		ListView listView = (ListView)rootView.findViewById(android.R.id.list);
		ColorDrawable divier = new ColorDrawable(getResources().getColor(android.R.color.white));
		listView.setDivider(divier);
		listView.setDividerHeight(2);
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
            // The host must implement EventParameterListener, or attaching fails with
            // ClassCastException.
            listener = (EventParameterListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EventParameterListener");
        }
    }
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
      // Send the event to the host activity
        String eventName = this.eventName;
        // Types 0 and 1 invert the index: row 0 sends "1" and every other row sends "0". Types 3
        // and 4 send 0 for row 0 and 1 for any later row, and replace the name with the matching
        // string resource. Type 6 keeps the row index but names the event "dock". Any other type
        // passes the row index and name unchanged.
        switch (eventType)
        {
            case 0:
                if (position == 0)
                    position = 1;
                else
                    position = 0;
                break;
            case 1:
                if (position == 0)
                    position = 1;
                else
                    position = 0;
                break;
            case 3:
                if (position == 0)
                {
                    eventName = getString(R.string.event_para_power_unplugged);
                    position = 0;
                }
                else
                {
                    eventName = getString(R.string.event_para_power_plugged);
                    position = 1;
                }
                break;
            case 4:
                if (position == 0)
                {
                    eventName = getString(R.string.event_para_battery_low);
                    position = 0;
                }
                else
                {
                    eventName = getString(R.string.event_para_battery_ok);
                    position = 1;
                }
                break;
            case 6:
                eventName = "dock";
                break;
        }
       // The parameter goes out as a string, so row 0 of a type 1 list is sent as "1".
       listener.onParameterSelected(eventType, String.valueOf(position), eventId, eventName);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Defaults used when no arguments are present; eventType -1 would not be a valid index for
		// the label lookup below.
		eventType = -1;
		eventId = null;
		eventName = null;
		arguments = getArguments();
		if (arguments != null)
		{
			eventType = arguments.getInt("event_type");
			eventId = arguments.getString("event_id");
			eventName = arguments.getString("event_name");
		}

		label.setText(Aauuto.eventOrderNames[eventType]);
		// connect_array is the fallback for every type except 4, 3 and 6, which have their own
		// arrays.
		options = getResources().getStringArray(R.array.connect_array);
		if (eventType == 4)
		{
			options = getResources().getStringArray(R.array.battery_array);
		} else if (eventType == 3)
		{
			options = getResources().getStringArray(R.array.power_array);
		} else if (eventType == 6)
		{
			options = getResources().getStringArray(R.array.dock_array);
		}
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < options.length; i++)
		{
			Map<String, String> datum = new HashMap<String, String>();
			datum.put("value1", options[i]);
			// The icon key uses the raw row index, for example "4#1" for the second battery row,
			// even where onListItemClick sends an inverted value.
			datum.put("event_type", eventType + "#" + i);
			data.add(datum);
		}

		String[] from = { "value1", "event_type" };
		int[] to = { R.id.row_text1, R.id.row_image_left };
		adapter = new EventParameterAdapter(this, getActivity(), data, R.layout.simple_list_row, from, to);
		setListAdapter(adapter);
	}
}
