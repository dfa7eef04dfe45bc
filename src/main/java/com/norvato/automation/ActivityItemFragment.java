/*
 * Lists the activities of one group and reports the tapped one to the hosting activity.
 * newInstance sets the group number as the GROUP argument, and onActivityCreated reads it, picks
 * the names array for that group, builds one row per name and installs an ActivityItemAdapter.
 * Each row binds its name to row_text1 and the same "group#index" string to the left icon, the
 * plugin badge and the root label, so the adapter can resolve the activity behind the row. A click
 * sends the group and the row index, which is also the index into the chosen names array.
 */
package com.norvato.automation;

import android.app.Activity;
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

public class ActivityItemFragment extends ListFragment {

  private View rootView;
  private SimpleAdapter listAdapter;
  private String[] items;
  private int group;
  private ActivityItemListener listener;
  /**
   * The single placeholder row shown for group 7.
   */
  private String[] noPluginItems = {"No 3rd party plugins"};
  private Bundle args;

  public static ActivityItemFragment newInstance(int page, int schemeKey,
                                       int group) {

    ActivityItemFragment fragmentFirst = new ActivityItemFragment();

    Bundle args = new Bundle();
    args.putInt("page_number", page);
    args.putInt("scheme_key", schemeKey);
    args.putInt("GROUP", group);
    fragmentFirst.setArguments(args);
    return fragmentFirst;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.simple_list, container, false);
    TextView label = (TextView) rootView.findViewById(R.id.list_label);
    label.setText(R.string.title_activity);  // SET THE TOP LABEL
    label.setTextColor(getResources().getColor(R.color.blue_logo));
    final ListView listView = (ListView) rootView.findViewById(android.R.id.list);
    listView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
    listView.setDividerHeight(2); // SET LINE HEIGHT
    listView.setBackgroundColor(getResources().getColor(R.color.blue_logo));
    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // This makes sure that the container activity has implemented
    // the callback interface. If not, it throws an exception
    try {
      // A failed cast is rethrown with the host's description, so the error surfaces when the
      // fragment attaches.
      listener = (ActivityItemListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement ActivityItemListener");
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // group and position together identify the activity, matching the pair encoded in each row's
    // value.
    listener.onActivityPicked(group,position);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    args = getArguments();
    // Without arguments, group stays 0, which lists the group 0 names.
    if (args != null) {
        group = args.getInt("GROUP");
    }

    // Group numbers follow the indices of ActivityGroupFragment's rows and ActivityGroupAdapter's
    // icons, 0 to 8. Any other number gives a single ERROR row.
    switch (group) {
      case 0: items = Aauuto.networkNames; break;
      case 1: items = Aauuto.settingsNames; break;
      case 2: items = Aauuto.launchNames; break;
      case 3: items = Aauuto.ttsNames; break;
      case 4: items = Aauuto.phoneNames; break;
      case 5: items = Aauuto.calendarNames; break;
      case 6: items = Aauuto.miscNames; break;
      case 7: items = noPluginItems; break;
      case 8: items = Aauuto.labsNames; break;
      default: items = new String[]{"ERROR"};
    }

    List<Map<String, String>> dataList = new ArrayList<>();
    Map<String, String> resultMap;
    for (int i = 0; i<items.length;i++){
      resultMap = new HashMap<>();
      resultMap.put("value1",items[i]);
      // For group 5 and row 3, this stores "5#3", and '#' is the separator ActivityItemAdapter
      // splits on.
      resultMap.put("group",String.valueOf(group+"#"+i));
      dataList.add(resultMap);
    }
    // The "group" key appears three times so that one value drives row_image_left,
    // row_image_plugin and root_txt, paired by position with fields.
    String[] columns =          new String[]{"value1","group","group","group"};
    int[] fields =          new int[]{R.id.row_text1, R.id.row_image_left, R.id.row_image_plugin, R.id.root_txt};

    listAdapter = new ActivityItemAdapter(this, getActivity(), dataList, R.layout.simple_list_row_2images, columns, fields);
    setListAdapter(listAdapter);
  }

}
