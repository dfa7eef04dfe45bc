/*
 * Shows the list of condition types and reports the tapped row to the hosting activity. The host
 * must implement ConditionChoiceListener, and onAttach checks this. onCreateView builds the styled
 * list. onActivityCreated then reads the event key from the arguments and adds one row for each
 * entry of Aauuto.conditionOrderNames. ConditionIconAdapter turns each row's position string into
 * an icon. onListItemClick passes the event key and the position back to the host.
 */
package com.norvato.automation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment showing the list of available condition types
 */
public class ConditionListFragment extends ListFragment {

    private SimpleAdapter adapter;
    private String[] conditionNames;
    private ConditionChoiceListener listener;
    private View rootView;
    private Bundle arguments;
    /**
     * Read from the arguments in onActivityCreated. It stays 0 when no arguments were set, and
     * clicks then report 0.
     */
    private int eventKey;

    /**
     * This class reads back only event_key. page_number and scheme_key are stored but not read
     * here.
     */
    public static ConditionListFragment newInstance(int pageNumber, int schemekey, int eventKey) {
        ConditionListFragment fragment = new ConditionListFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemekey);
        args.putInt("event_key", eventKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.simple_list, container, false);
        TextView myText = (TextView) rootView.findViewById(R.id.list_label);
        myText.setText(R.string.choose_a_condition);
        myText.setTextColor(getResources().getColor(R.color.red_logo));
        ListView myList = (ListView) rootView.findViewById(android.R.id.list);
        myList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
        myList.setDividerHeight(2);
        myList.setBackgroundColor(getResources().getColor(R.color.red_logo_alpha));
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Casting at attach time fails early with a clear message. onListItemClick can then
            // call listener with no null or type check.
            listener = (ConditionChoiceListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ConditionChoiceListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position is the row index. It equals the index into conditionNames because the rows
        // were added in array order.
        listener.onConditionChosen(eventKey, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            eventKey = arguments.getInt("event_key");
        }

        ArrayList paramlist;
        Map<String, String> conditionlist;
        conditionNames = Aauuto.conditionOrderNames;


        paramlist = new ArrayList();


        // The icon entry is the row index as a string, such as "2" for the third name.
        // ConditionIconAdapter parses it back to choose the icon.
        for (int i = 0; i < conditionNames.length; i++) {
            conditionlist = new HashMap<String, String>();
            conditionlist.put("value1", conditionNames[i]);
            conditionlist.put("icon", String.valueOf(i));
            paramlist.add(conditionlist);
        }
        String[] from = new String[]{"value1", "icon"};
        int[] to = new int[]{R.id.row_text1, R.id.row_image_left};
        adapter = new ConditionIconAdapter(this, getActivity(), paramlist, R.layout.simple_list_row, from, to);
        setListAdapter(adapter);
    }

}
