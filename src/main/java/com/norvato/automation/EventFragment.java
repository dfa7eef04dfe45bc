/*
 * Shows the list of event types from Aauuto.eventDisplayNames on a red background and reports the
 * tapped row index to the host activity through EventListener. newInstance packs the page and
 * scheme key into the arguments. onCreateView inflates and styles the list, and onAttach binds the
 * host as listener. onActivityCreated then builds one map per row and hands them to an
 * EventTypeAdapter, which receives each row's index as its icon key.
 */
package com.norvato.automation;

import android.app.Activity;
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

public class EventFragment extends ListFragment {
    private View rootView;
    private SimpleAdapter adapter;
    private String[] eventNames;
    private EventListener listener;


    /**
     * Only page_number and scheme_key are stored; this fragment reads neither of them back.
     */
    public static EventFragment newInstance(int page, int schemeKey) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", page);
        args.putInt("scheme_key", schemeKey);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.simple_list, container,
                false);
        TextView label = (TextView) rootView.findViewById(R.id.list_label);
        label.setText(R.string.title_event);
        label.setTextColor(getResources().getColor(R.color.red_logo));
        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        ColorDrawable divier = new ColorDrawable(getResources().getColor(android.R.color.white));
        listView.setDivider(divier);
        listView.setDividerHeight(2);

        listView.setBackgroundColor(getResources().getColor(R.color.red_logo));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("Aauuto", "onAtach eventGroup");

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host must implement EventListener, or attaching fails with ClassCastException.
            listener = (EventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement EventListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Send the event to the host activity
        switch (position) {
            case 0:
                listener.onEventSelected(0);
                break;
            default:
                listener.onEventSelected(position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("Aauuto", "onActivityCreated eventGroup");
        // The row order here is the order of Aauuto.eventDisplayNames, and that order decides both
        // the index sent on click and the icon shown.
        eventNames = Aauuto.eventDisplayNames;

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < eventNames.length; i++) {
            Map<String, String> datum = new HashMap<String, String>();
            datum.put("value1", eventNames[i]);
            // The row index doubles as the icon key. EventTypeAdapter parses it and picks an icon
            // for indexes 0 to 7, so the order of eventDisplayNames must match that switch.
            datum.put("count", String.valueOf(i));
            data.add(datum);
        }

        // from and to are paired by position, so "count" is bound to the image view and reaches
        // the adapter's setViewImage as a string such as "2".
        String[] from = {"value1", "count"};
        int[] to = {R.id.row_text1, R.id.row_image_left};
        adapter = new EventTypeAdapter(this, getActivity(), data, R.layout.simple_list_row, from, to);
        setListAdapter(adapter);
    }


}
