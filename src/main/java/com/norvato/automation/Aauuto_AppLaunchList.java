/*
 * Lists the device's apps and records the one the user picks as an activity row in a scheme.
 * onResume calls loadApps, which starts loader 1 and shows a progress dialog. onCreateLoader
 * builds an AppListLoader from the static context, and onLoadFinished passes through
 * showLoadedApps to applyAdapter, which dismisses that dialog and attaches the shared static
 * adapter to the list. finishWithResult writes the choice through Aauuto.dataManager, updating the
 * existing row when is_update was passed and inserting one otherwise, then closes with RESULT_OK.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Aauuto_AppLaunchList extends android.support.v7.app.AppCompatActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks{

	AlertDialog dialog;
	private static Context context;
	static LayoutInflater inflater;
	static ArrayList apps;
	static ArrayAdapter adapter;
	private ListView listView;
	private int schemeKey;
	static String pickedActivityNr;
	String parameter;
	int activityNr;
	static String pendingParameter;
	private ProgressDialog progressDialog;
	private int activityKey;
	private boolean isUpdate;
	static ArrayList appLabels;

	/**
	 * Dismisses the progress dialog created in loadApps, so loadApps must have run before any load
	 * finishes.
	 */
	private void applyAdapter(ArrayAdapter adapter){

		progressDialog.dismiss();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {

		return new AppListLoader(context);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {

		// Only the static adapter is emptied; the list view keeps the adapter it already has.
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}

	}

	// shows the shared static adapter, not the one passed in
	public void showLoadedApps(android.support.v4.content.Loader loader, ArrayAdapter adapter){

		applyAdapter(Aauuto_AppLaunchList.adapter);
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {

		showLoadedApps(loader, (ArrayAdapter)data);

	}

	/**
	 * Returns the class names of a package's exported activities. For an unknown package the blank
	 * PackageInfo stays in place, and its activities array is null, so the result is an empty
	 * array rather than an exception.
	 */
	public String[] getExportedActivities(String pkg){

		PackageManager pm = getPackageManager();
		List<String> acts = new ArrayList();

		PackageInfo packageInfo = new PackageInfo();
		try{
			packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
		}catch(PackageManager.NameNotFoundException e){
			//do nothing
		}

		if (packageInfo.activities != null) {
			for(ActivityInfo activityInfo : packageInfo.activities){
				if(activityInfo != null) {
					if (activityInfo.exported)
						acts.add(activityInfo.name);
				}
			}
		}

        return acts.toArray(new String[acts.size()]);

	}

	public void loadApps(){
		// initLoader reuses loader 1 if it already exists and forceLoad makes it load again, so
		// each resume refreshes the list.
		getSupportLoaderManager().initLoader(1, null, this).forceLoad();
	
		progressDialog = ProgressDialog.show(this, getString(R.string.launcher_loading_your_apps), getString(R.string.please_wait));
		// Empties the visible list while the new load runs.
		listView.setAdapter(null);
		listView.setOnItemClickListener(new AppLaunchItemClickListener(this));

	}

	public void finishWithResult() {

		// Update path: writes the new activity number and parameter onto the existing row
		// activityKey, passing the nulls and -1 values as they stand.
		if (isUpdate){
			Aauuto.dataManager.updateActivity(activityKey, activityNr, parameter, null, null,
					-1, -1, -1);
		}
		else{

			// Insert path: adds a row to schemeKey with the fixed texts "para2" and "para3",
			// passing as one argument the current count from countRowsByKey on activity_table for
			// this scheme.
			long inserted = Aauuto.dataManager.insertActivity(schemeKey, activityNr, parameter, "para2",
					"para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3, schemeKey), 1);
			Log.e("Aauuto", "CREATED without para! scheme: " + schemeKey + " para: " + parameter + " => Activity: "+activityNr+" newkey: "+ inserted);

	    }
		// Clears the static pending parameter so the next use of this screen starts empty.
		pendingParameter = "";
		setResult(RESULT_OK);
		this.finish();

	}

	@Override
	public void onConfigurationChanged(Configuration config)  
	{     

		super.onConfigurationChanged(config);

	}

	 @Override
	 public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_launch_list);

		// Kept static because onCreateLoader builds the loader from it. onCreate must run before
		// the loader is created.
		context = this;
		 
		inflater = LayoutInflater.from(context);
		// Status bar colouring runs only above KITKAT_WATCH, that is API 21 and later, where
		// setStatusBarColor exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.blue_logo_dark));
		}

		pickedActivityNr = "9";

		listView = (ListView) findViewById(android.R.id.list);
		Bundle extras = getIntent().getExtras();
		// Without extras the keys stay 0 and isUpdate stays false, so finishWithResult takes the
		// insert path.
		if (extras != null) {
			schemeKey = extras.getInt("scheme_key");
			activityNr = extras.getInt("ACTIVITY_NR");
			activityKey = extras.getInt("activity_key");
			isUpdate = extras.getBoolean("is_update");
		}

		// The static lists are recreated on each onCreate, so entries from an earlier instance are
		// dropped.
		apps = new ArrayList<>();
		appLabels = new ArrayList<>();

		Toolbar myToolbar = (Toolbar) findViewById(R.id.aauuto_toolbar);
		setSupportActionBar(myToolbar);
		myToolbar.setBackgroundResource(R.drawable.gradient_red_blue);
		myToolbar.setTitleTextAppearance(context, R.style.Aauuto_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
}

	@Override
	protected void onDestroy()
	{

	    super.onDestroy();
	    if (progressDialog != null && progressDialog.isShowing()) {
	        progressDialog.dismiss();
	    }

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return (result);
	}

	 @Override
	 protected void onPause() {
		super.onPause();
	}
	 @Override
	 protected void onResume() {
		super.onResume();
		loadApps();

	}
	 @Override
	 protected void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);

	}
	 @Override
	 protected void onStart() {
		super.onStart();
	}

	 @Override
	 protected void onStop(){
	 // Both dialogs are dismissed before the window goes away so they do not leak it.
	 if (progressDialog != null && progressDialog.isShowing())
	 progressDialog.dismiss();
	 if (dialog != null)
	 dialog.dismiss();

	 super.onStop();
	 }
	 
}
