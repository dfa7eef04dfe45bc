/*
 * Shows the events of one scheme as an expandable list, each event a group whose conditions are
 * its children, and lets the user add, edit, reorder, toggle and delete them. Page number, scheme
 * key and scheme toggle come from the bundle built by newInstance; the adapters and listeners read
 * them from this fragment's fields. Events arrive through a loader whose id is the page number
 * plus 20000, showCursor makes them the adapter's group cursor, and formatLabel turns raw
 * type-and-value strings into display text.
 */
package com.norvato.automation;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * The raw LoaderCallbacks type makes onLoadFinished receive an Object, which is cast to Cursor
 * before showCursor.
 */
public class EventListFragment extends Fragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {
    /**
     * Scratch value for formatLabel, overwritten with the parameter part of each condition value
     * it formats.
     */
    private String currentValue;
    /**
     * Package-private so the adapter and click listeners can read them; each is -1 until
     * onCreateView reads the arguments.
     */
    int pageNumber;
    int schemeKey;
    /**
     * 0 means the scheme is switched off, and the adapter then dims every event and condition row
     * and sets no toggle tag.
     */
    int schemeToggle;
    /**
     * Written by ConditionTreeAdapter each time it loads one event's conditions, so it only holds
     * the latest child loader.
     */
    android.support.v4.content.CursorLoader cursorLoader;
    private Bundle args;
    private ExpandableListView listView;
    private View rootView;
    private ImageButton addButton;
    private ConditionTreeAdapter adapter;
    /**
     * The values go into the arguments bundle so they survive the system recreating the fragment;
     * the keys must match those read in onCreateView, onResume and onViewStateRestored.
     */
    public static EventListFragment newInstance(int pageNumber, int schemeKey, int schemeToggle) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", pageNumber);
        args.putInt("scheme_key", schemeKey);
        args.putInt("scheme_toggle", schemeToggle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a raw column value to display text according to the view it will fill; values arrive as
     * "type#value" from the SQL projections, and a view id not handled here returns str unchanged.
     * Splitting with limit -1 keeps a trailing empty value as a second element.
     */
    String formatLabel(TextView textView, String str) {
        // Starts at 1 and is cleared to 0 to pick the opposite label in the on/off cases below.
        int i = 1;
        switch (textView.getId()) {
            case R.id.condition_name:
                try {
                    String value = str;
                    // Types 2 and 3 show the stored name, 7 a prefix plus the name, and any other
                    // type is looked up by index, e.g. "4#x" shows conditionTypeNames[4].
                    String[] nameParams = value.split("#", -1);
                    int conditionType = Integer.parseInt(nameParams[0]);
                    switch (conditionType) {
                        case 2:
                        case 3:
                            value = nameParams[1];
                            break;
                        case 7:
                            value = getString(R.string.con_prefix_variable) + nameParams[1];
                            break;
                        default:
                            value = Aauuto.conditionTypeNames[conditionType];
                            break;
                    }
                    str = value;
                    break;

                } catch (NumberFormatException e) {
                    break;
                }
            case R.id.operator_txt:
                String[] operatorParams = str.split("#", -1);
                // Every type other than 1 and 7 shows "=", and type 1 shows no operator.
                String operator = "=";
                switch (Integer.parseInt(operatorParams[0])) {
                    case 1:
                        operator = "";
                        break;
                    case 7:
                        // For type 7 the value starts with a two-digit variable type and a
                        // two-digit operator index, e.g. "0201..." gives type 2, index 1 and the
                        // operator "="; an unknown variable type keeps "=".
                        int varType = Integer.parseInt(operatorParams[1].substring(0, 2));
                        int varOperator = Integer.parseInt(operatorParams[1].substring(2, 4));
                        switch (varType) {
                            case 1:
                                operator = new String[]{getString(R.string.operator_equals), getString(R.string.operator_contains), getString(R.string
                                        .operator_contains_not)}[varOperator];
                                break;
                            case 2:
                                operator = new String[]{"<", "=", ">"}[varOperator];
                                break;
                            case 3:
                                operator = new String[]{"=", "<>"}[varOperator];
                                break;
                        }
                }
                str = operator;
                break;
            case R.id.condition_para:
                String[] conditionParams = str.split("#", -1);
                String days = "";
                // Type 0, and a type 6 value too short for a time range, are shown as weekday
                // flags; the other types format their value directly.
                boolean weekdays = false;
                switch (Integer.parseInt(conditionParams[0])) {
                    case 0:
                        weekdays = true;
                        break;
                    case 1:
                        currentValue = conditionParams[1];
                        // Splits the first character from the rest, e.g. "120" becomes "1 20 %".
                        str = currentValue.substring(0, 1) + " " + currentValue.substring(1) + " %";
                        break;
                    case 2:
                    case 3:
                        currentValue = conditionParams[1];
                        // Any value other than "1" reads as disconnected.
                        if (!"1".equals(currentValue)) {
                            i = 0;
                        }
                        if (i == 0) {
                            str = getString(R.string.disconnected);
                            break;
                        }
                        str = getString(R.string.connected);
                        break;
                    case 4:
                        currentValue = conditionParams[1];
                        // The value is used as an index into powerStateNames, so it must be a
                        // valid position in that array.
                        str = Aauuto.powerStateNames[Integer.parseInt(currentValue)];
                        break;
                    case 5:
                        currentValue = conditionParams[1];
                        str = Aauuto.dockStateNames[Integer.parseInt(currentValue)];
                        break;
                    case 6:
                        currentValue = conditionParams[1];
                        try {
                            // Eight digits become a time range, e.g. "08301745" shows "08:30 -
                            // 17:45".
                            str = currentValue.substring(0, 2) + ":" + currentValue.substring(2, 4) + " - "
                                    + currentValue.substring(4, 6) + ":" + currentValue.substring(6);
                        } catch (Exception e) {
                            // a malformed time range falls back to the weekday format
                            weekdays = true;
                        }
                        break;
                    case 7:
                        currentValue = conditionParams[1];
                        // The first four characters hold the variable type and operator read in
                        // the operator_txt case, so only the rest is shown.
                        str = currentValue.substring(4);
                        break;
                }
                // Seven flags, Monday first, each "1" adding that day's short name; e.g. "1010000"
                // yields the day_mo and day_we strings, no flag set yields never, and all seven
                // yield every instead of the list.
                if (weekdays) {
                    currentValue = conditionParams[1];
                    if (currentValue.substring(0, 1).equals("1")) {
                        days = getActivity().getString(R.string.day_mo) + " ";
                    }
                    if (currentValue.substring(1, 2).equals("1")) {
                        days = days + getActivity().getString(R.string.day_tu) + " ";
                    }
                    if (currentValue.substring(2, 3).equals("1")) {
                        days = days + getActivity().getString(R.string.day_we) + " ";
                    }
                    if (currentValue.substring(3, 4).equals("1")) {
                        days = days + getActivity().getString(R.string.day_th) + " ";
                    }
                    if (currentValue.substring(4, 5).equals("1")) {
                        days = days + getActivity().getString(R.string.day_fr) + " ";
                    }
                    if (currentValue.substring(5, 6).equals("1")) {
                        days = days + getActivity().getString(R.string.day_sa) + " ";
                    }
                    if (currentValue.substring(6).equals("1")) {
                        days = days + getActivity().getString(R.string.day_su);
                    }
                    if (days.equals("")) {
                        days = getActivity().getString(R.string.never);
                    }
                    if (!currentValue.equals("1111111")) {
                        str = days;
                        break;
                    }
                    days = getActivity().getString(R.string.every);
                    str = days;
                }
                break;
            case R.id.event_name:
                try {
                    String name = str;
                    String[] nameParams = name.split("#", -1);
                    // Types 0 and 1 show their stored name, other types use eventTypeNames by
                    // index, and a non-numeric type leaves the raw string.
                    int eventType = Integer.parseInt(nameParams[0]);
                    switch (eventType) {
                        case 0:
                        case 1:
                            name = nameParams[1];
                            break;
                        default:
                            name = Aauuto.eventTypeNames[eventType];
                            break;
                    }
                    str = name;
                    break;
                } catch (NumberFormatException e) {
                    break;
                }
            case R.id.event_id:
                // This marker value is replaced by the localized any text; every other id is shown
                // as stored.
                if ("Aauuto_ANY_dummy".equals(str)) {
                    str = getString(R.string.any);
                    break;
                }
                break;
            case R.id.event_para:
                String[] eventParams = str.split("#", -1);
                // For types 0, 1, 3 and 4 a parameter of 0 selects the first label (disconnect,
                // unplugged, battery low) and any other number the second; type 2 shows nothing.
                switch (Integer.parseInt(eventParams[0])) {
                    case 0:
                    case 1:
                        if (Integer.parseInt(eventParams[1]) != 0) {
                            i = 0;
                        }
                        if (i != 0) {
                            str = getString(R.string.event_para_disconnect);
                            break;
                        }
                        str = getString(R.string.event_para_connect);
                        break;
                    case 2:
                        str = "";
                        break;
                    case 3:
                        if (Integer.parseInt(eventParams[1]) != 0) {
                            i = 0;
                        }
                        if (i != 0) {
                            str = getString(R.string.event_para_power_unplugged);
                            break;
                        }
                        str = getString(R.string.event_para_power_plugged);
                        break;
                    case 4:
                        if (Integer.parseInt(eventParams[1]) != 0) {
                            i = 0;
                        }
                        if (i != 0) {
                            str = getString(R.string.event_para_battery_low);
                            break;
                        }
                        str = getString(R.string.event_para_battery_ok);
                        break;
                    case 5:
                        str = getString(R.string.event_boot_completed);
                        break;
                    case 6:
                        // Dock states 0, 1 and 2 pick car mode enter, car mode exit and desk mode
                        // enter; any other value shows desk mode exit.
                        int dockState = Integer.parseInt(eventParams[1]);
                        if (dockState != 0) {
                            if (dockState != 1) {
                                if (dockState != 2) {
                                    str = getString(R.string.event_para_dock_exit_deskmode);
                                    break;
                                } else {
                                    str = getString(R.string.event_para_dock_enter_deskmode);
                                    break;
                                }
                            } else {
                                str = getString(R.string.event_para_dock_exit_carmode);
                                break;
                            }
                        } else {
                            str = getString(R.string.event_para_dock_enter_carmode);
                            break;
                        }
                    case 7:
                        String time = eventParams[1];
                        // The time is stored as a number, so leading zeros are restored before the
                        // colon goes in, e.g. "930" becomes "0930" and then "09:30"; Locale.US
                        // keeps the digits ASCII.
                        String padded = String.format(Locale.US, "%04d", Integer.valueOf(time));
                        str = padded.substring(0, 2) + ":" + padded.substring(2);
                        break;
                }
                break;
        }
        return str;
    }

    /**
     * Registers the list for long-press menus and hooks up the row and add-button listeners; it
     * runs from onCreateView, onResume and onViewStateRestored, each time with new listener
     * objects.
     */
    private void setupListeners() {
        registerForContextMenu(this.listView);
        this.listView.setOnItemClickListener(new EventItemClickListener(this));
        this.addButton.setOnClickListener(new AddEventClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        setupListeners();
        adapter.notifyDataSetChanged();
        if (this.args != null) {
            // Arguments are reread before the loader restarts because onCreateLoader builds its
            // query from pageNumber and schemeKey.
            this.pageNumber = this.args.getInt("page_number");
            this.schemeKey = this.args.getInt("scheme_key");
        }
        // restartLoader drops any earlier result and forceLoad queries now, so the list reflects
        // changes made while the fragment was not resumed.
        getActivity().getSupportLoaderManager().restartLoader(this.pageNumber + 20000, null, this).forceLoad();
        this.listView.setAdapter(adapter);
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle bundle) {
        Uri uri;
        android.support.v4.content.CursorLoader cursorLoader = null;
        String[] projection;
        // Only this page's id gets a loader; any other id returns null.
        if (loaderId == this.pageNumber + 20000) {
            uri = Uri.withAppendedPath(Aauuto_DBProvider.eventBySchemeUri, String.valueOf(this.schemeKey));
            // The concatenated columns give formatLabel a "type#value" string, e.g. type 3 with
            // parameter 0 reads "3#0".
            projection = new String[]{"event_type", "event_id", "event_para", "_id", "event_toggle", "event_scheme_key",
                    "event_type||'#'|| event_para AS event_type_and_para", "event_sort",
                    "event_type||'#'|| event_name AS event_type_and_name"};
            cursorLoader = new android.support.v4.content.CursorLoader(getActivity(), uri, projection, null, null, null);
        }
        return cursorLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_details_list_event, container,
                false);
        this.args = getArguments();
        // These -1 defaults stay in place when there are no arguments.
        this.pageNumber = -1;
        this.schemeKey = -1;
        this.schemeToggle = -1;
        if (this.args != null) {
            this.pageNumber = this.args.getInt("page_number");
            this.schemeKey = this.args.getInt("scheme_key");
            this.schemeToggle = this.args.getInt("scheme_toggle");
        }
        TextView tv = (TextView) rootView
                .findViewById(R.id.fragment_label);

        addButton = (ImageButton) rootView.findViewById(R.id.fab);
        listView = (ExpandableListView)rootView.findViewById(android.R.id.list);

        listView.setDividerHeight(1);
        // Every page uses the activity's loader manager and initLoader reuses a loader with the
        // same id, so ids differ per page: page 0 uses 20000, page 1 uses 20001.
        getActivity().getSupportLoaderManager().initLoader(pageNumber + 20000, null, this);

        // events come from the loader above, the conditions of each event are loaded by the adapter
        String[] strarr_parent_from = new String[]{"event_id", "event_type_and_para", "event_type_and_name", "event_type", "event_toggle"};
        // Each column fills the view at the same index; the adapter sends TextView values through
        // formatLabel and ImageView values through setViewImage.
        int[] intarr_parent_to = new int[]{R.id.event_id, R.id.event_para, R.id.event_name, R.id.imageView_left, R.id.imageView_right};
        String[] strarr_child_from = new String[]{"condition_nr", "condition_nr_and_name", "condition_nr_and_para", "condition_nr_and_para"};
        // condition_nr_and_para fills both the parameter and the operator view, which formatLabel
        // reads in different ways.
        int[] intarr_child_to = new int[]{R.id.con_imageView_left, R.id.condition_name, R.id.condition_para, R.id.operator_txt};
        adapter = new EventListAdapter(this, getActivity(),
                R.layout.list_row_event,
                R.layout.list_row_condition,
                strarr_parent_from,
                intarr_parent_to,
                strarr_child_from,
                intarr_child_to, inflater);
        tv.setText(R.string.title_event);
        listView.	setAdapter(adapter);
        setupListeners();

        return rootView;
    }

    public void refresh() {
        // Notifies observers of the events URI, then restarts this page's loader with forceLoad so
        // the list is queried again even if no observer reacts.
        getActivity().getContentResolver().notifyChange(Aauuto_DBProvider.eventBySchemeUri, null);
        getActivity().getSupportLoaderManager().restartLoader(pageNumber
                + 20000, null, this).forceLoad();
    }
    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        if (adapter != null) {
            // Drops the cursor so the adapter holds no reference to data the loader is about to
            // release.
            adapter.setGroupCursor(null);
            adapter.changeCursor(null);
        }
    }
    public void showCursor(android.support.v4.content.Loader loader, Cursor data) {
        if (adapter != null) {
            adapter.setGroupCursor(data);

            // The list's state is saved before setAdapter and restored after it, so expanded
            // groups and the scroll position survive the rebind.
            Parcelable state = listView.onSaveInstanceState();
            listView.setAdapter(adapter);
            listView.onRestoreInstanceState(state);
            // With no events the layout's empty view is shown in place of the list.
            if (data.getCount() < 1) {
                /*	the cursor is empty => no events              */
                listView.setEmptyView(rootView.findViewById(android.R.id.empty));
            } else {
                listView.setEmptyView(null);
            }
            adapter.notifyDataSetChanged();
        } else {
            listView.setEmptyView(null);
        }
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        // The raw callback type delivers Object; the loader from onCreateLoader is a CursorLoader,
        // so the cast holds.
        showCursor(loader, (Cursor) data);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        setupListeners();
        // Arguments are reread as in onResume before refresh restarts the loader.
        if (this.args != null) {
            this.pageNumber = this.args.getInt("page_number");
            this.schemeKey = this.args.getInt("scheme_key");
        }
        refresh();
    }

            /*	- context menu (long click  on event or condition list element)	*/

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the list has menus. For an event the toggle item depends on the tag setViewImage
        // left on its right image: item_active offers deactivate, any other tag offers activate,
        // and no tag offers neither.
        switch (v.getId()) {
            case android.R.id.list:
                ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

                if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    menu.setHeaderTitle(R.string.title_event);
                    ImageView imgRight = (ImageView) info.targetView.findViewById(R.id.imageView_right);
                    menu.add(Menu.NONE, 152, Menu.NONE, R.string.menu_condition_add);
                    if (imgRight.getTag() != null && Integer.parseInt(imgRight.getTag()
                            .toString()) == R.drawable.item_active) {
                        menu.add(Menu.NONE, 131, Menu.NONE, R.string
                                .menu_toggle_deactivate_event);
                    } else if (imgRight.getTag() != null) {
                        menu.add(Menu.NONE, 130, Menu.NONE, R.string.menu_toggle_activate_event);
                    }
                    menu.add(Menu.NONE, 11, Menu.NONE, R.string.menu_event_edit);
                    menu.add(Menu.NONE, 15, Menu.NONE, R.string.menu_event_up);
                    menu.add(Menu.NONE, 16, Menu.NONE, R.string.menu_event_down);
                    menu.add(Menu.NONE, 10, Menu.NONE, R.string.menu_event_delete);
                } else if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    menu.setHeaderTitle("CONDITION");
                    menu.add(Menu.NONE, 151, Menu.NONE, R.string.menu_condition_edit);
                    menu.add(Menu.NONE, 155, Menu.NONE, R.string.menu_condition_up);
                    menu.add(Menu.NONE, 156, Menu.NONE, R.string.menu_condition_down);
                    menu.add(Menu.NONE, 150, Menu.NONE, R.string.menu_condition_delete);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Every page of the pager gets the chosen item; only the fragment whose list holds the
     * long-pressed row handles it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (!(item.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo)) {
            return super.onContextItemSelected(item);
        }
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        if (listView == null || info.targetView == null || info.targetView.getParent() != listView) {
            return super.onContextItemSelected(item);
        }
        // For a condition this is its event's id, needed as the event key when editing it; for an
        // event it matches info.id.
        long groupId = adapter.getGroupId(ExpandableListView.getPackedPositionGroup(info.packedPosition));
        Intent intent;
        // info.id is the event's _id for event items and the condition's _id for condition items.
        // Items that open an editor return at once, and every item that changes data falls through
        // to refresh.
        switch (item.getItemId()) {
            case 152:
                intent = new Intent(getActivity(), Aauuto_createCondition.class);
                intent.putExtra("AAUUTO_SCHEME_KEY", schemeKey);
                intent.putExtra("AAUUTO_PAGE", pageNumber);
                intent.putExtra("AAUUTO_EVENT_KEY", (int) info.id);
                startActivity(intent);
                return true;
            case 130:
            case 131:
                // Both toggle items call the same method.
                Aauuto.dataManager.toggleEvent(info.id);
                break;
            case 11:
                intent = new Intent(getActivity(), Aauuto_createEvent.class);
                intent.putExtra("AAUUTO_SCHEME_KEY", schemeKey);
                intent.putExtra("AAUUTO_PAGE", pageNumber);
                intent.putExtra("event_key", (int) info.id);
                intent.putExtra("is_update", true);
                startActivity(intent);
                return true;
            case 15:
                Aauuto.dataManager.moveEventUp(schemeKey, (int) info.id);
                break;
            case 16:
                Aauuto.dataManager.moveEventDown(schemeKey, (int) info.id);
                break;
            case 10:
                Aauuto.dataManager.deleteEvent(info.id);
                break;
            case 151:
                intent = new Intent(getActivity(), Aauuto_createCondition.class);
                intent.putExtra("AAUUTO_SCHEME_KEY", schemeKey);
                intent.putExtra("AAUUTO_PAGE", pageNumber);
                intent.putExtra("AAUUTO_EVENT_KEY", (int) groupId);
                intent.putExtra("AAUUTO_CONDITION_KEY", (int) info.id);
                intent.putExtra("is_update", true);
                startActivity(intent);
                return true;
            case 155:
                Aauuto.dataManager.moveConditionUp((int) info.id);
                break;
            case 156:
                Aauuto.dataManager.moveConditionDown((int) info.id);
                break;
            case 150:
                Aauuto.dataManager.deleteCondition(info.id);
                break;
            default:
                return super.onContextItemSelected(item);
        }
        refresh();
        return true;
    }
}
