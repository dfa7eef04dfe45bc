/*
 * Shows one scheme as a row with its name and an on/off switch, built from the page number, scheme
 * key, name and toggle that newInstance packs into the arguments. The switch starts checked and
 * the name enabled only when the toggle is 1, and changes go to a SwitchCheckListener given this
 * fragment and the scheme key. The name is registered for a context menu, whose creation here adds
 * nothing beyond the base class.
 */
package com.norvato.automation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SchemeRowFragment extends Fragment {
    private View rootView;
    protected static String encodedPayload = "zP1MS1iX4IWHZ4niWrTnNnJbTpoWrsSpBDi2DT7Qf2rMCYMHB06ISWTvcTHGQe/KvoR5oSxHjEcb/D7Sa4P1XoWwJI388Ty1gI5AIHszYhjLz0WQxV+WSSsUsWC";
    private String schemeName;
    private TextView nameView;
    private SwitchCompat toggleSwitch;
    /**
     * Created anew with the activity each time the view is built.
     */
    TimeEventHelper timeEvents;

    public static SchemeRowFragment newInstance(int pageNumber, int schemeKey, String schemeName, int toggle) {
        SchemeRowFragment fragment = new SchemeRowFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemeKey);
        args.putString("scheme_name", schemeName);
        args.putInt("scheme_toggle", toggle);
        fragment.setArguments(args);
        return fragment;
    }

    private void registerNameForContextMenu() {
        registerForContextMenu(nameView);
    }

    @Override
    public void onResume() {
        // Registered again on resume as well as in onCreateView.
        registerNameForContextMenu();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_row_scheme, container,
                false);

        int default_scheme_toggle = -1;
        // Without arguments the key stays -2 and the toggle -1, so the row starts switched off.
        int default_scheme_key = -2;
        schemeName = "";
        timeEvents = new TimeEventHelper(getActivity());
        Bundle args = getArguments();

        if (args != null) {
            schemeName = args.getString("scheme_name");
            default_scheme_toggle = args.getInt("scheme_toggle");
            default_scheme_key = args.getInt("scheme_key");

        }

        nameView = (TextView) rootView.findViewById(R.id.scheme_name);
        toggleSwitch = (SwitchCompat) rootView.findViewById(R.id.scheme_switch);

        if (default_scheme_toggle == 1) {
            toggleSwitch.setChecked(true);
            nameView.setEnabled(true);
        } else {
            toggleSwitch.setChecked(false);
            nameView.setEnabled(false);
        }
        // The listener is attached after setChecked, so the initial state set here does not reach
        // it.
        toggleSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, default_scheme_key));

        nameView.setText(schemeName);
        registerNameForContextMenu();

        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
}
