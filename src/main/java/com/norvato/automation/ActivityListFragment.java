/*
 * Lists the activities of one scheme on one pager page. Rows come from the content provider
 * through a CursorLoader and are bound by ActivityRowAdapter. newInstance stores the page, scheme
 * key and scheme toggle as arguments, and onCreateView copies them into fields that the adapter
 * and FabClickListener read directly. The loader id is pageNumber + 30000 on the host activity's
 * loader manager. onResume, onViewStateRestored and each data-changing menu action restart it with
 * forceLoad, so the list is queried again.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class ActivityListFragment extends Fragment implements LoaderCallbacks {
	/**
	 * These three fields are set from the arguments in onCreateView, or to -1 when there are none.
	 * ActivityRowAdapter and FabClickListener read them without getters.
	 */
	int pageNumber;
	int schemeKey;
	int schemeToggle;
	/**
	 * ActivityRowAdapter uses this to turn stored package names into app labels.
	 */
	PackageManager packageManager;
	private SimpleCursorAdapter adapter;
	private ListView listView;
	private CursorLoader cursorLoader;
	private ImageButton fab;
	private View rootView;

	/**
	 * Uses the same keys that onCreateView reads back, so the values survive re-creation of the
	 * fragment.
	 */
	public static ActivityListFragment newInstance(int page, int key, int toggle) {
		ActivityListFragment fragment = new ActivityListFragment();

		Bundle args = new Bundle();
		args.putInt("page_number", page);
		args.putInt("scheme_key", key);
		args.putInt("scheme_toggle", toggle);
		fragment.setArguments(args);
		return fragment;
	}

	public ActivityListFragment() {

	}

	/**
	 * Runs from onCreateView, onResume and onViewStateRestored. setOnClickListener replaces the
	 * previous listener, so listeners do not pile up.
	 */
	private void bindListeners() {
		registerForContextMenu(listView);
		fab.setOnClickListener(new FabClickListener(this));
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		Log.e("Aauuto", this.getClass().getName()
				+ ": onActivityResult requestCode: " + requestCode
				+ " resultCode: " + resultCode);
	}

	@Override
	public void onResume() {
		super.onResume();
		bindListeners();
		// each page uses its own loader id
		getActivity().getSupportLoaderManager().restartLoader(pageNumber + 30000, null, this).forceLoad();
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// ActivityRowAdapter sets a drawable id as the right image's tag. The toggle item offered
		// depends on that tag, and none is offered when the tag is unset, as it is in a scheme
		// whose toggle is 0.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ImageView right = (ImageView) info.targetView
				.findViewById(R.id.imageView_right);
		menu.setHeaderTitle(R.string.title_activity);

		// These item ids must match the cases in onContextItemSelected.
		menu.add(0, 25, 0, R.string.menu_activity_run);
		if (right.getTag() != null && Integer.valueOf(right.getTag().toString()) == R.drawable.item_active) {
			menu.add(0, 231, 0, R.string.menu_toggle_deactivate_activity);
		} else if (right.getTag() != null) {
			menu.add(0, 230, 0, R.string.menu_toggle_activate_activity);
		}
		menu.add(0, 21, 0, R.string.menu_activity_edit);
		menu.add(0, 26, 0, R.string.menu_activity_up);
		menu.add(0, 27, 0, R.string.menu_activity_down);
		menu.add(0, 20, 0, R.string.menu_activity_delete);
	}

	/**
	 * Every page of the pager gets the chosen item; only the fragment whose list holds the
	 * long-pressed row handles it.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		if (!(item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo)) {
			return super.onContextItemSelected(item);
		}
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The row's parent must be this fragment's own list. info.id alone cannot tell pages
		// apart.
		if (listView == null || info.targetView == null || info.targetView.getParent() != listView) {
			return super.onContextItemSelected(item);
		}
		Intent intent;
		// Run and edit return at once because they open another screen. Cases that change data
		// break out to the reload below.
		switch (item.getItemId()) {
			case 25:
				intent = new Intent(getActivity(), AauutoRun.class);
				intent.putExtra("AAUUTORUN_MODE", 20);
				intent.putExtra("ACTIVITY_KEY", String.valueOf(info.id));
				startActivity(intent);
				return true;
			case 230:
			case 231:
				Aauuto.dataManager.toggleActivity(info.id);
				break;
			case 21:
				intent = new Intent(getActivity(), Aauuto_createActivity.class);
				intent.putExtra("AAUUTO_SCHEME_KEY", schemeKey);
				intent.putExtra("AAUUTO_PAGE", pageNumber);
				intent.putExtra("activity_key", (int) info.id);
				intent.putExtra("is_update", true);
				startActivity(intent);
				return true;
			case 26:
				Aauuto.dataManager.moveActivityUp(schemeKey, (int) info.id);
				break;
			case 27:
				Aauuto.dataManager.moveActivityDown(schemeKey, (int) info.id);
				break;
			case 20:
				Aauuto.dataManager.deleteActivity(info.id);
				break;
			default:
				return super.onContextItemSelected(item);
		}
		// The DbAdapter calls above notify activityBySchemeUri themselves.
		getActivity().getSupportLoaderManager().restartLoader(pageNumber + 30000, null, this).forceLoad();
		return true;
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
		// The last projection column uses SQL concatenation to join activity_nr, '#' and
		// activity_para_1. For example, 7 and 2 give "7#2", which ActivityRowAdapter.formatValue
		// splits again.
		final Uri uri = Uri.withAppendedPath(
				Aauuto_DBProvider.activityBySchemeUri,
				String.valueOf(schemeKey));

		final String[] projection = { "_id", "activity_nr", "activity_para_1",
				"activity_para_2", "activity_para_3", "activity_toggle",
				"activity_nr" + "||" + "'" + "#" + "'" + "|| activity_para_1 "
						+ "AS " + "activity_nr_and_para" };

		cursorLoader = new CursorLoader(getActivity(), uri, projection, null,
				null, null);

		return cursorLoader;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Entries pair up by index with uiBindTo. activity_nr feeds the left icon, the name, the
		// plugin mark and the root label. The joined column feeds the parameter text, and
		// activity_toggle feeds the right image.
		final String[] uiBindFrom = new String[] { "activity_nr",
				"activity_nr", "activity_nr_and_para", "activity_nr",
				"activity_toggle", "activity_nr" };

		rootView = inflater.inflate(R.layout.fragment_details_list_activity,
				container, false);

		// getParentFragment must not be null here, so this fragment has to be nested inside
		// another fragment.
		final Context ctx = getParentFragment().getActivity().getBaseContext();
		final Bundle args = getArguments();

		packageManager = getActivity().getPackageManager();

		pageNumber = -1;
		schemeKey = -1;
		schemeToggle = -1;

		if (args != null) {
			pageNumber = args.getInt("page_number");
			schemeKey = args.getInt("scheme_key");
			schemeToggle = args.getInt("scheme_toggle");
		}
		// When the scheme toggle is 0, the root view is disabled and the adapter dims every row.
		if (schemeToggle == 0)
			rootView.setEnabled(false);
		else
			rootView.setEnabled(true);

		final int[] uiBindTo = new int[] { R.id.imageView_left, R.id.activity_id,
				R.id.activity_para, R.id.imageView_plugin,
				R.id.imageView_right, R.id.row_root_txt };

		final TextView label = (TextView) rootView
				.findViewById(R.id.fragment_label);

		// listView must be assigned before initLoader, because a cached cursor can arrive at once.
		// bindCursor then touches listView even while adapter is still null.
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setDividerHeight(1);

		getActivity().getSupportLoaderManager()
				.initLoader(pageNumber + 30000, null, this);

		// The adapter starts with no cursor, and rows appear when onLoadFinished swaps one in.
		adapter = new ActivityRowAdapter(this, ctx, R.layout.list_row_activity, null, uiBindFrom, uiBindTo, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		fab = (ImageButton) rootView.findViewById(R.id.fab);

		label.setText(R.string.title_activity);
		listView.setAdapter(adapter);

		bindListeners();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		bindListeners();
		getActivity().getSupportLoaderManager()
				.restartLoader(pageNumber + 30000, null, this).forceLoad();
	}

	/**
	 * swapCursor does not close the old cursor, which stays owned by the loader. The layout's
	 * empty view is attached only when the new cursor has no rows.
	 */
	public void bindCursor(Loader loader, Cursor data) {
		if (adapter != null) {
			adapter.swapCursor(data);

			if (adapter.getCount() == 0)
				listView.setEmptyView(rootView.findViewById(android.R.id.empty));
			else
				listView.setEmptyView(null);
		} else
			listView.setEmptyView(null);

	}

	@Override
	public void onLoadFinished(final Loader cursorLoader, final Object cursor) {
		bindCursor(cursorLoader, (Cursor) cursor);
	}

	@Override
	public void onLoaderReset(final Loader cursorLoader) {
		// Drops the adapter's reference so it does not read a cursor the loader is about to close.
		if (adapter != null) {
			adapter.swapCursor(null);
		}
	}
}
