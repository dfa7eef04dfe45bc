/*
 * Lists the Wi-Fi networks saved on the device so one can be chosen as a parameter, and reports
 * the chosen network name to the hosting activity through DeviceParamListener. onActivityCreated
 * reads the activity number from the arguments and titles the label. For activity 28 it collects
 * the SSIDs of WifiManager's configured networks, and other numbers yield one error row. The rows
 * go to a WifiNetworkAdapter. onListItemClick indexes the same items array, so the string sent
 * back is the exact text shown in the row.
 */
package com.norvato.automation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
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

public class WifiNetworkFragment extends ListFragment {

  private SimpleAdapter listAdapter;
  private DeviceParamListener listener;
  private String[] items;
  private View rootView;
  private TextView labelView;
  private int activityNr;
  private Bundle args;

  /**
   * Only activity 28 lists networks.
   */
  public static WifiNetworkFragment newInstance(int page, int schemeKey,
                                      int activityNr) {

    WifiNetworkFragment fragmentFirst = new WifiNetworkFragment();

    Bundle args = new Bundle();
    args.putInt("page_number", page);
    args.putInt("scheme_key", schemeKey);
    args.putInt("activity_nr", activityNr);
    fragmentFirst.setArguments(args);
    return fragmentFirst;

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.simple_list, container, false);
      labelView = (TextView) rootView.findViewById(R.id.list_label);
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
      listener = (DeviceParamListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement DeviceParamListener");
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
       // Sends the SSID string itself, as the platform stores it with no trimming or unquoting,
       // rather than the row index.
       listener.onParamPicked(activityNr, items[position]);
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    args = getArguments();
    if (args != null) {
        // Without arguments, activityNr stays 0, which takes the default branch.
        activityNr = args.getInt("activity_nr");
    }
    // Indexes activityOrderNames directly, so an out-of-range number throws here.
    labelView.setText(Aauuto.activityOrderNames[activityNr]);
    switch (activityNr){
      case 28:
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        List<String> tempList = new ArrayList<>();
        // getConfiguredNetworks may return null. In that case a toast is shown, the reason is
        // appended to the label, and tempList stays empty.
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null){
          Toast.makeText(getActivity(),R.string.wifi_list_not_accessible_please_enable_wifi_first,Toast.LENGTH_LONG).show();
          labelView.setText(Aauuto.activityOrderNames[activityNr]+getResources().getString(R.string.wifi_list_not_accessible_please_enable_wifi_first));
        } else {
          for (WifiConfiguration wifiConfig: wifiConfigurations) {
            // Entries without an SSID are skipped, so the list can be shorter than the number of
            // configurations.
            if (wifiConfig.SSID != null) {
              tempList.add(wifiConfig.SSID);
            }
          }
        }
        // Copied into an array sized exactly to the list. A zero-length array gives an empty list.
        items = new String[tempList.size()];
        tempList.toArray(items);
        break;
      default:
        // Unlike ParameterFragment, an unknown number only logs and shows this row, and the
        // activity keeps running.
        items = new String[]{"ERROR PARAMETER MISSING"};
        Log.e("Aauuto","ERROR PARAMETER MISSING");
    }

    List<Map<String, String>> dataList = new ArrayList<>();
    Map<String, String> resultMap;
    for (int i = 0; i<items.length; i++){
      resultMap = new HashMap<>();
      resultMap.put("value1", items[i]);
      // WifiNetworkAdapter ignores this value. Because it is a String rather than an Integer,
      // SimpleAdapter calls setViewImage(ImageView, String).
      resultMap.put("icon", "onlyWifi");
      dataList.add(resultMap);
    }

    String[] columns =          new String[]{"value1", "icon"};
    int[] fields =          new int[]{R.id.row_text1, R.id.row_image_left};

    listAdapter = new WifiNetworkAdapter(this, getActivity(), dataList, R.layout.simple_list_row, columns, fields);
    setListAdapter(listAdapter);
  }

}
