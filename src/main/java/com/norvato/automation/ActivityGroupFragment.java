/*
 * Shows the list of activity groups and reports the tapped row to the hosting activity. onAttach
 * casts the host to ActivityGroupListener, and onCreateView inflates the shared simple_list layout
 * and styles its label and list. onActivityCreated, which the fragment lifecycle runs after both,
 * builds one row per entry of Aauuto.activityGroupNames and installs an ActivityGroupAdapter. Each
 * row holds the group name plus its array index as text, so the clicked position, the icon choice
 * and the array entry share one index.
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
import java.util.List;
import java.util.Map;

/**
 * 
 * just need to pass in the parameter in which item array is possible
 * 
 */

public class ActivityGroupFragment extends ListFragment {

  private View rootView;
  private SimpleAdapter listAdapter;
  private String[] items;
  private ActivityGroupListener listener;

  /**
   * Stores page_number and scheme_key through setArguments, so the values survive the framework
   * recreating the fragment.
   */
  public static ActivityGroupFragment newInstance(int page, int schemeKey) {

    ActivityGroupFragment fragmentFirst = new ActivityGroupFragment();

    Bundle args = new Bundle();
    args.putInt("page_number", page);
    args.putInt("scheme_key", schemeKey);
    fragmentFirst.setArguments(args);
    return fragmentFirst;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.simple_list, container, false);
    TextView label = (TextView) rootView.findViewById(R.id.list_label);
    label.setText(R.string.activity_group);  // SET THE TOP LABEL
    label.setTextColor(getResources().getColor(R.color.blue_logo));
    final ListView listView = (ListView) rootView.findViewById(android.R.id.list);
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
      // The cast fails at attach time, so a host without the interface is reported here rather
      // than on the first tap.
      listener = (ActivityGroupListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement ActivityGroupListener");
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // position equals the index i used when the row was built, so it also indexes
    // Aauuto.activityGroupNames and matches the icon number.
    listener.onGroupPicked(position);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The array reference is shared, not copied; its length decides how many rows appear and which
    // icon indices, counted from 0, are used.
    items = Aauuto.activityGroupNames;

    List<Map<String, String>> dataList = new ArrayList<>();
    Map<String, String> resultMap;
    for (int i = 0; i<items.length;i++){
      resultMap = new HashMap<>();
      resultMap.put("value1",items[i]);
      // Stored as a String, for example "4" for the fifth group, so SimpleAdapter passes it to
      // setViewImage(ImageView, String), where ActivityGroupAdapter maps it to an icon.
      resultMap.put("count",String.valueOf(i));
      dataList.add(resultMap);
    }
    // columns and fields pair by position: value1 fills row_text1 and count fills row_image_left.
    String[] columns =          new String[]{"value1","count"};
    int[] fields =          new int[]{R.id.row_text1, R.id.row_image_left};

    listAdapter = new ActivityGroupAdapter(this, getActivity(), dataList, R.layout.simple_list_row, columns, fields);
    setListAdapter(listAdapter);
  }

}
