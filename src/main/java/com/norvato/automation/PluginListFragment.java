/*
 * Lists the installed activities that declare the plugin edit-setting action and reports the
 * tapped one to the hosting activity, which must implement PluginChoiceListener. onActivityCreated
 * asks the PackageManager for matching activities. It turns each one into a map that holds the
 * activity's label, package name and component class name. PluginListAdapter displays these maps.
 * onListItemClick reads the same map back by position and passes all three strings to the
 * listener.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
 * Fragment showing installed third party plugins which handle the
 * com.twofortyfouram.locale EDIT_SETTING action.
 */
public class PluginListFragment extends ListFragment {

    private String[] noPluginLabels = {"No 3rd party plugins"};
    private PluginChoiceListener listener;
    private View rootView;
    private SimpleAdapter adapter;
    /**
     * Row maps in list order. This same list is the adapter's data, so a click position indexes it
     * directly.
     */
    private ArrayList plugins;
    private int groupIndex;
    private Bundle arguments;

    public static PluginListFragment newInstance(int pageNumber, int schemeKey, int group) {
        PluginListFragment fragment = new PluginListFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemeKey);
        args.putInt("GROUP", group);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.simple_list, container, false);
        TextView myText = (TextView) rootView.findViewById(R.id.list_label);
        myText.setText(R.string.title_activity_plugin);
        myText.setTextColor(getResources().getColor(R.color.blue_logo));
        ListView myList = (ListView) rootView.findViewById(android.R.id.list);
        myList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
        myList.setDividerHeight(2);
        myList.setBackgroundColor(getResources().getColor(R.color.blue_logo));
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The cast happens at attach time, so a host without the interface fails with a clear
            // message before any click arrives.
            listener = (PluginChoiceListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PluginChoiceListener");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("Aauuto", "Plugin: " + ((Map) plugins.get(position)).get("name"));
        // Each value is read with toString, so a map missing one of the three keys would throw
        // NullPointerException. Every row built in onActivityCreated sets all three keys.
        listener.onPluginChosen(((Map) plugins.get(position)).get("package").toString(), ((Map) plugins.get(position)).get("package_component").toString(), ((Map) plugins.get(position)).get("name").toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();

        if (arguments != null) {
            groupIndex = arguments.getInt("GROUP");
        }
        Intent intent = new Intent();
        intent.setAction("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> pluginList;
        // Returns the activities whose intent filters accept this intent, which carries only an
        // action. GET_INTENT_FILTERS asks for each ResolveInfo to include its matching filter.
        pluginList = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        String name;
        String pack;
        String package_component;
        int icon;

        plugins = new ArrayList();
        // An empty result leaves plugins empty, and the list shows no rows.
        if (pluginList.size() > 0) {
            for (int i = 0; i < pluginList.size(); i++) {
                Map<String, String> plugin = new HashMap<String, String>();
                ResolveInfo currentPlugin = pluginList.get(i);
                ActivityInfo activity = currentPlugin.activityInfo;


                pack = activity.applicationInfo.packageName;
                package_component = activity.name;
                // loadLabel returns the activity's label and falls back to the application's label
                // when the activity has none.
                name = activity.loadLabel(pm).toString();
                icon = activity.applicationInfo.icon;

                plugin.put("name", name);
                plugin.put("package", pack);
                plugin.put("package_component", package_component);
                plugins.add(plugin);
            }

        }
        // The package name feeds three views. PluginListAdapter acts on each view id: it loads the
        // icon into row_image_left and hides root_txt and row_image_plugin.
        String[] from = new String[]{"name", "package", "package", "package"};
        int[] to = {
                R.id.row_text1, R.id.row_image_left, R.id.root_txt, R.id.row_image_plugin
        };
        adapter = new PluginListAdapter(this, getActivity(), plugins, R.layout.simple_list_row_2images, from, to);
        setListAdapter(adapter);
    }

}
