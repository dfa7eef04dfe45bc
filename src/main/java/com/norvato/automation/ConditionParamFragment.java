/*
 * Shows the parameter choices for one condition type and reports the chosen one to the hosting
 * activity, which must implement ConditionParamListener. newInstance stores the type, id and name
 * in the arguments. onActivityCreated reads them, sets the list title to the type's name and picks
 * the string array of parameter names for that type. Each row carries "type#index" so
 * ConditionParamAdapter can choose an icon. onListItemClick turns the tapped row into a result and
 * passes it on with the stored id and name.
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
import java.util.Map;

/**
 * Fragment to show the parameters of a condition
 */
public class ConditionParamFragment extends ListFragment {

    private String[] paramNames;
    private SimpleAdapter adapter;
    private ConditionParamListener listener;
    private View rootView;
    private Bundle arguments;
    private TextView title;
    /**
     * Set only in onActivityCreated. A value of -1 means no arguments were present.
     */
    private int conditionType;
    private String conditionName;
    private String conditionId;

    public static ConditionParamFragment newInstance(int pageNumber, int schemekey, int conditionType, String conditionId, String conditionName) {
        ConditionParamFragment fragment = new ConditionParamFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemekey);
        args.putInt("condition_type", conditionType);
        args.putString("condition_id", conditionId);
        args.putString("condition_name", conditionName);
        fragment.setArguments(args);
        Log.e("condition newInstance",  "condition: " + conditionType);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("Aauuto", "onCreateView eventGroup");
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.simple_list, container, false);
        title = (TextView) rootView.findViewById(R.id.list_label);
        // This is placeholder text. onActivityCreated replaces it with the condition's name after
        // reading the arguments, which works because onCreateView runs first.
        title.setText("Condition Parameter");
        title.setTextColor(getResources().getColor(R.color.red_logo));
        ListView myList = (ListView) rootView.findViewById(android.R.id.list);
        myList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
        myList.setDividerHeight(2);
        myList.setBackgroundColor(getResources().getColor(R.color.red_logo_alpha));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v("Aauuto", "onAtach eventGroup");
        try {
            // A host that does not implement the interface fails here with a clear
            // ClassCastException, not later when a row is clicked.
            listener = (ConditionParamListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ConditionParamListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        int requestResult = position;

        // Wifi and bluetooth conditions swap the result of the first two entries
        switch (conditionType) {
            case 2:
            case 3:
                // For types 2 and 3, row 0 sends 1 and row 1 sends 0, and any later row would also
                // send 0. Every other type sends the position unchanged; for example, row 3 of the
                // charging list sends 3.
                if (position == 0) requestResult = 1;
                else requestResult = 0;
                break;
        }

        listener.onConditionParamChosen(conditionType, requestResult, conditionId, conditionName);
        Log.e("condition onConditionListParaChoosen send", "condition: " + conditionType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields are reset first, so when arguments are missing they hold -1 and null rather
        // than values from an earlier call.
        conditionType = -1;
        conditionId = null;
        conditionName = null;

        arguments = getArguments();
        if (arguments != null) {
            conditionType = arguments.getInt("condition_type");
            conditionId = arguments.getString("condition_id");
            conditionName = arguments.getString("condition_name");
        }

        // conditionType indexes the names array directly, so the arguments must carry a valid
        // type. The -1 default would throw ArrayIndexOutOfBoundsException.
        title.setText(Aauuto.conditionOrderNames[conditionType]);

        Log.e("condition onActivityCreated",  "condition: " + conditionType);

        // This is the default array. Every type the switch does not change ends up with
        // connect_array, and types 2 and 3 set it again. Types 4 and 5 switch to their own arrays.
        paramNames = getResources().getStringArray(R.array.connect_array);

        switch (conditionType) {
            case 3:
                paramNames = getResources().getStringArray(R.array.connect_array);
                break;
            case 2:
                paramNames = getResources().getStringArray(R.array.connect_array);
                break;
            case 4:
                paramNames = getResources().getStringArray(R.array.condition_charging_array);
                break;
            case 5:
                paramNames = getResources().getStringArray(R.array.condition_dock_array);
                break;
        }

        ArrayList paramlist;
        Map<String, String> params;

        paramlist = new ArrayList();

        // There is one row map per parameter name, in array order, so a tapped position is also
        // the index into paramNames.
        for (int i = 0; i < paramNames.length; i++) {
            params = new HashMap<String, String>();
            params.put("value1", paramNames[i]);
            //condition type and row position, read by the adapter to pick the icon
            params.put("event_type", conditionType + "#" + i);
            paramlist.add(params);
        }
        String[] from = new String[]{"value1", "event_type"};
        int[] to = new int[]{R.id.row_text1, R.id.row_image_left};
        adapter = new ConditionParamAdapter(this, getActivity(), paramlist, R.layout.simple_list_row, from, to);
        setListAdapter(adapter);
    }
}
