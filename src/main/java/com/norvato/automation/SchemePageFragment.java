/*
 * Builds one page of the scheme pager from its arguments. newInstance stores the page number,
 * scheme key, name and toggle. onCreateView inflates the page and fills its containers with child
 * fragments through the child fragment manager. A scheme key of -1 marks a page that holds only
 * the empty-scheme row, and on that page the event and action containers are hidden.
 */
package com.norvato.automation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One pager page. A scheme's page holds its row (name and switch), its events and its actions; the
 * "END" page after the schemes holds the new-scheme button.
 */
public class SchemePageFragment extends Fragment {

    public static SchemePageFragment newInstance(int page, int schemeKey, String schemeName, int toggle) {
        SchemePageFragment fragment = new SchemePageFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", page);
        args.putInt("scheme_key", schemeKey);
        args.putString("scheme_name", schemeName);
        args.putInt("scheme_toggle", toggle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheme_page, container, false);
        // The arguments are assumed present, so the page must be made through newInstance;
        // otherwise the first getInt throws NullPointerException.
        Bundle args = getArguments();
        int page = args.getInt("page_number");
        int key = args.getInt("scheme_key");
        int toggle = args.getInt("scheme_toggle");
        if (key == -1) {
            view.findViewById(R.id.event_list_container).setVisibility(View.GONE);
            view.findViewById(R.id.activity_list_container).setVisibility(View.GONE);
        }
        // Each page puts in its own children: a page rebuilt at a position gets the saved state, and
        // with it the children, of the page that stood there before.
        FragmentManager fm = getChildFragmentManager();
        if (key == -1) {
            fm.beginTransaction()
                    .replace(R.id.scheme_row_container, SchemeEmptyFragment.newInstance(page, key))
                    .commit();
        } else {
            // replace is used rather than add, so a rebuilt page swaps out any restored child in a
            // container instead of stacking a second one on top.
            fm.beginTransaction()
                    .replace(R.id.scheme_row_container, SchemeRowFragment.newInstance(page, key, args.getString("scheme_name"), toggle))
                    .replace(R.id.event_list_container, EventListFragment.newInstance(page, key, toggle))
                    .replace(R.id.activity_list_container, ActivityListFragment.newInstance(page, key, toggle))
                    .commit();
        }
        return view;
    }
}
