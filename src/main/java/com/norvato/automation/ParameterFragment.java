/*
 * Offers the parameter choices for one activity and reports the chosen row to the hosting activity
 * through PairChoiceListener. newInstance stores the activity number as an argument, and
 * onCreateView inflates the list and keeps the label view. onActivityCreated, run afterwards by
 * the fragment lifecycle, reads the number, titles the label from Aauuto.activityOrderNames and
 * picks a string array resource for that activity. It then builds rows for a ParameterIconAdapter,
 * and it relies on labelView having been set in onCreateView. A click passes the activity number
 * and the row index into the chosen array.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 
 * just need to pass in the parameter in which item array is possible
 * 
 */

public class ParameterFragment extends ListFragment {
 
    private View rootView;
    private SimpleAdapter listAdapter;
    private PairChoiceListener listener;
    private String[] items;
    private TextView labelView;
    private int activityNr;
    private Bundle args;
    TypedArray typedArray;

    /**
     * activityNr is stored as "ACTIVITY".
     */
    public static ParameterFragment newInstance(int page, int schemeKey, int activityNr) {

        ParameterFragment fragmentFirst = new ParameterFragment();

        Bundle args = new Bundle();
        args.putInt("page_number", page);
        args.putInt("scheme_key", schemeKey);
        args.putInt("ACTIVITY", activityNr);
        fragmentFirst.setArguments(args);
        return fragmentFirst;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.simple_list, container, false);

        labelView = (TextView) rootView.findViewById(R.id.list_label);
        // onActivityCreated replaces this text with the activity's name, so it shows only until
        // then.
        labelView.setText(R.string.parameter);  // SET THE TOP LABEL
        labelView.setTextColor(getResources().getColor(R.color.blue_logo));

        final ListView listView = (ListView)rootView.findViewById(android.R.id.list);
        listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
        listView.setDividerHeight(2); // SET LINE HEIGHT
        listView.setBackgroundColor(getResources().getColor(R.color.blue_logo));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A failed cast is rethrown with the host's description at attach time.
            listener = (PairChoiceListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PairChoiceListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes the items array chosen in onActivityCreated, so 1 selects the second
        // entry of onofftoggle for a toggle activity.
        listener.onValuesChosen(activityNr, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        args = getArguments();
        if (args != null) {
            // Without arguments, activityNr stays 0, which falls to the default branch below.
            activityNr = args.getInt("ACTIVITY");
        }
        // activityNr indexes activityOrderNames directly, so a number beyond that array throws
        // ArrayIndexOutOfBoundsException here.
        labelView.setText(Aauuto.activityOrderNames[activityNr]);
        // Several activity numbers share the onofftoggle array, and each of the rest maps to one
        // array. The offered list is exactly that resource's entries.
        switch (activityNr){
            case 5:
            case 6:
            case 8:
            case 20:
            case 21:
            case 22:
            case 26:
            case 27:
            case 41:
            case 46:
            case 47:
            case 62:
                items = getResources().getStringArray(R.array.onofftoggle);
                break;
            case 7:
                items = getResources().getStringArray(R.array.ringerarray);
                break;
            case 12:
                items = getResources().getStringArray(R.array.mediabuttons);
                break;
            case 31:
                items = getResources().getStringArray(R.array.display_timeout_array);
                break;
            case 32:
                items = getResources().getStringArray(R.array.stay_on_array);
                break;
            case 37:
                items = getResources().getStringArray(R.array.bt_discoverability);
                break;
            case 49:
                items = getResources().getStringArray(R.array.location_array);
                break;
            case 59:
                items = getResources().getStringArray(R.array.network_mode_array);
                break;
            case 61:
                items = getResources().getStringArray(R.array.reboot_array);
                break;
            // An unknown number logs an error and finishes the host activity. The single error row
            // is still built and installed below, because finish does not stop this method from
            // running.
            default: items = new String[] {"ERROR PARAMETER MISSING"};
                Log.e("Aauuto","ERROR PARAMETER MISSING");
                getActivity().finish();
        }

        List<Map<String, String>> dataList = new ArrayList<>();
        Map<String, String> resultMap;
        for (int i = 0; i<items.length; i++){
            resultMap = new HashMap<>();
            resultMap.put("value1",items[i]);
            // For activity 7 and row 2, this is "7#2", which ParameterIconAdapter receives as a
            // String for row_image_left.
            resultMap.put("icon",String.valueOf(activityNr+"#"+i));
            dataList.add(resultMap);
        }

        // columns and fields pair by position: value1 fills row_text1 and icon fills
        // row_image_left.
        String[] columns =          new String[]{"value1","icon"};
        int[] fields =          new int[]{R.id.row_text1, R.id.row_image_left};

        listAdapter = new ParameterIconAdapter(this, getActivity(), dataList, R.layout.simple_list_row, columns, fields);
        setListAdapter(listAdapter);
    }

}
