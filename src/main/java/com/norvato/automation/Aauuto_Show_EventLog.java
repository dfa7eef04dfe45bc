/*
 * Shows the event log as a list loaded from a content provider through a CursorLoader with id 1,
 * and turns raw column values into readable text. onCreate sets up the toolbar, a navigation
 * drawer with its own adapter, and the list; setupAdapter then starts the loader and attaches a
 * cursor adapter that has no cursor yet. onLoadFinished swaps each fresh cursor into that adapter,
 * and onResume restarts the loader so the list is queried again whenever the screen returns. The
 * options menu's delete item opens a confirmation dialog, and formatColumnValue maps each stored
 * value to display text according to the id of the view it is bound to.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Aauuto_Show_EventLog extends AppCompatActivity 
implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Holds the base context, which is used for the toolbar title appearance and for date
	 * formatting in formatColumnValue.
	 */
	Context context;
	private ListView listView;
	
	private SimpleCursorAdapter adapter;
	
	/**
	 * Set to true in onCreate and read each time onPrepareOptionsMenu runs.
	 */
	boolean deleteMenuVisible;
	/**
	 * Holds the dialog built by the latest showClearLogDialog call; each call replaces it.
	 */
	Dialog dialog;
	
	DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private String[] drawerItems;
    
    private ListView drawerList; 
    private TextView drawerSettingsText;
 
     
    LinearLayout drawerContainer;
   
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
         setContentView(R.layout.show_eventlog);
        context = this.getBaseContext();
          
        // now setup the list view
        listView = (ListView)findViewById(android.R.id.list);
       
        		// Don't react to clicks 
				listView.setOnItemClickListener(new EventLogNoOpItemListener(this));
        
        // Handle toolbar
		Toolbar toolbar = (Toolbar)findViewById(R.id.aauuto_toolbar);
		this.setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(this.getResources().getColor(android.R.color.white));
        toolbar.setTitleTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_WindowTitle);
        toolbar.setBackgroundResource(R.drawable.gradient_red_blue);
        
         setTitle(R.string.window_title_aauuto_event_log);

              
        // Handle toolbar menu
		deleteMenuVisible = true;
        
        // Set up navigation drawer
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        drawerContainer = (LinearLayout)this.findViewById(R.id.drawer_lin);
        
        drawerLayout.setStatusBarBackground(R.drawable.gradient_red_blue_dark);
      
        // Registering the toggle as the drawer listener lets it follow drawer motion; its
        // indicator is brought in line with the drawer state later in onPostCreate.
        drawerToggle = new EventLogDrawerToggle(this,this,  drawerLayout,R.string.drawer_open, R.string.drawer_close );
        drawerLayout.setDrawerListener(drawerToggle);
        
        drawerItems = getResources().getStringArray(R.array.sub_drawer_array);
        drawerList = (ListView)findViewById(R.id.left_drawer);
        
        drawerList.setOnItemClickListener(new EventLogDrawerItemListener(this));
  
        drawerSettingsText = (TextView)this.findViewById(R.id.drawer_settings_text);
        drawerSettingsText.setOnClickListener(new EventLogPrefsClickListener(this));
        
        
        // Builds one map per drawer entry, with the text under "entry" and its position as a
        // string under "count". For three items the counts are "0", "1" and "2". The adapter binds
        // them to the row text and the left image view.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        	for (int i=0; i<drawerItems.length; i++) {
        		Map<String,String> map = new HashMap<String,String>();
        			map.put("entry", drawerItems[i]);
        			map.put("count", String.valueOf(i)); 

        		data.add(map);  
        	}
        			
        String[] from = {"entry", "count"};
       
       		drawerList.setAdapter(
       				new EventLogImageAdapter(this, this, 
       					data,
                                R.layout.my_drawer_listitem,
                                from, 
                                new int[] {R.id.drawer_row_text1,R.id.drawer_row_imageView_left}));

		// Finally set up the adapter for the list
        setupAdapter();
        
	}
	
	
	/**
	 * Every name in from must exist in the projection built in onCreateLoader, including the
	 * aliases paraView and fireView. The to array pairs with from by position, so both hold seven
	 * entries in the same order.
	 */
	private void setupAdapter() {
		
		// Handle cursor
		getSupportLoaderManager().initLoader(1, null, this);
		
		 // Now create a cursor adapter and set it to display using the row layouts
	          
	          String[] from = new String[] {
	             				"eventlog_date",
	             				"eventlog_event_type",
	             				"paraView",
	             				"eventlog_event_id",
	             				"eventlog_scheme_id",
	             				"eventlog_condition_false_count",
	             				"fireView"
	             				};
	          
	          // The seven view ids match the from names by position: the date column goes to
	          // hl_col_date, paraView to hl_col1, fireView to hl_col5, and so on.
	          int[] to = new int[] {
	       					R.id.hl_col_date,
	       					R.id.col_imageView_left,
	       					R.id.hl_col1,
	       					R.id.hl_col2,  
	       					R.id.hl_col3, 
	       					R.id.hl_col4,
	       					R.id.hl_col5
						};
	          
		// The adapter starts with a null cursor and gets its data only when onLoadFinished swaps
		// one in. FLAG_REGISTER_CONTENT_OBSERVER makes it watch the cursor it holds for content
		// changes.
		adapter = new EventLogCursorAdapter(this, this, R.layout.list_row_eventlog, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER); 
		listView.setAdapter(adapter);
	}
	               
   

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		android.support.v4.content.Loader<Cursor> loader = null;
		
		switch(id){
		case 1:
			 Uri uri = Uri.withAppendedPath(Aauuto_DBProvider.eventLogTableUri, "");
			
			// Cursor column names (including the _id column)

			 String[] projection = {
					"_id",
					"eventlog_date",
					"eventlog_event_type",
					"eventlog_event_id", 
					"eventlog_event_type||'#'|| eventlog_event_para AS paraView", 
					"eventlog_scheme_id",
					"eventlog_condition_false_count",
					"eventlog_scheme_id||'#'|| eventlog_condition_false_count AS fireView"
					};
	        
	        
			// The projection adds two computed columns joined with '#'. For example, event type 3
			// with para 1 yields paraView "3#1", which formatColumnValue splits apart again. No
			// selection, arguments or sort order are passed, so every row is requested in the
			// provider's default order.
			loader = new android.support.v4.content.CursorLoader(getBaseContext(), uri, projection, null, null, null);
	        
			break;
		}
		
		// Any id other than 1 returns null.
		return loader;
	}
 
	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		// Drops the adapter's reference so the list does not keep using a cursor that the loader
		// is about to release.
		if(loader.getId() == 1)
			adapter.swapCursor(null);
		
			
	}
	
	@Override
 	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader,
			   Cursor cursor) {
		// For loader id 1, the android.R.id.empty view is shown only if the adapter has no rows. In
		// every other case the empty view is cleared.
		if(loader.getId() == 1){
			// swapCursor does not close the previous cursor; that cursor stays under the loader's
			// control.
			adapter.swapCursor(cursor);
			if(adapter.getCount() == 0)
				 listView.setEmptyView (findViewById(android.R.id.empty));
			else
				listView.setEmptyView (null);
		}
		else
			 listView.setEmptyView (null);
	}
 	
 	

		@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    	getMenuInflater().inflate(R.menu.menu_button_log, menu);
	   
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// deleteMenuVisible is false while the drawer is dragged or open, which hides the delete item.
		menu.findItem(R.id.menu_bottom_delete_log).setVisible(deleteMenuVisible);
		return super.onPrepareOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		  // Only the delete item gets special handling here; every other item falls through to the
		  // shared return.
		  switch (item.getItemId()) {
		  	case R.id.menu_bottom_delete_log:
		  		// Confirm clearing log before proceeding...
		  		showClearLogDialog();
		  		
		  		break;
		  }
		
    	  // Every item is then offered to drawerToggle, including delete after its dialog is
    	  // shown. The superclass handles the item only when that call returns false.
    	  return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
		}
	 
	@Override  
	protected void onPostCreate(Bundle savedInstanceState) {  
	    super.onPostCreate(savedInstanceState);  
	    // Syncing after onRestoreInstanceState makes the drawer indicator match whether the drawer
	    // was restored open or closed.
	    drawerToggle.syncState();  
	}  
	
    @Override  
    public void onBackPressed() {  
       super.onBackPressed();
       // This is called after super.onBackPressed, so the fade replaces the default exit animation
       // of this activity.
       overridePendingTransition (android.R.anim.fade_in, android.R.anim.fade_out);
    }  
	
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        // The toggle has to hear about configuration changes so that it can refresh its indicator.
        drawerToggle.onConfigurationChanged(newConfig);  
     }  
		
	@Override
	protected void onResume() {
		// Restarting discards the loader's previous result and runs the query again, so rows
		// written while the activity was in the background show up on return.
		super.onResume();
	
		// Restart the cursor loader
		getSupportLoaderManager().restartLoader(1, null, this);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
		
	 @Override
	protected void onDestroy() {
		    super.onDestroy();
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}
	

	private void showClearLogDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Later assignments override earlier ones: API 21 and up gets the app's dialog style, API
		// 15 to 20 gets Holo light, and anything older keeps the default builder.
		if(Build.VERSION.SDK_INT > 14)
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		
		if (Build.VERSION.SDK_INT > 20) 
				 builder = new AlertDialog.Builder(this, R.style.Aauuto_AlertDialog_Event); 
			 
			
		builder.setTitle(this.getString(R.string.ask_delete_log));
	
		// The OK button takes the confirmation path and Cancel takes the dismiss path.
		builder.setPositiveButton(android.R.string.ok, new EventLogConfirmClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new EventLogDismissClickListener(this));
	
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Returns the display text for one column value, with the case chosen by the id of the target
	 * view. Views not listed here, such as col_imageView_left, get the value back unchanged.
	 */
	String formatColumnValue(TextView view, String value){
		int eventType;
		String text[];
		String temp ="";
		int value_int;
		
		int resID = view.getId();
		
		switch(resID){ 
		case	R.id.hl_col_date:
					// The stored value must be epoch milliseconds as a numeric string, because
					// Long.valueOf throws on any other text.
					value = DateUtils.formatDateTime(context,Long.valueOf(value), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE);
					break;
		case R.id.hl_col1:
					
					// The limit of -1 keeps trailing empty parts, so "5#" splits into "5" and "",
					// and text[1] exists.
					text = value.split("#", -1);
					eventType = Integer.parseInt(text[0]);
					
					switch(eventType){
					// Types 0 and 1 share one branch: a para of 0 shows the disconnect text and
					// any other number shows connect.
					case 0:
					case 1:		//connect
								
								if(Integer.parseInt(text[1]) == 0)
									value = this.getString(R.string.event_para_disconnect);
								else
									value = this.getString(R.string.event_para_connect);
								
								break;
					case 2:
								value = "Scan";
								
								break;
					case 3:
								
								 if(Integer.parseInt(text[1]) == 0)
									 value = this.getString(R.string.event_para_power_unplugged);	// UNPLUGGED
								 else
									 value =this.getString(R.string.event_para_power_plugged);		// PLUGGED
								 break;
					case 4:
								 if(Integer.parseInt(text[1]) == 0)
									 value = this.getString(R.string.event_para_battery_low); 		// LOW
								 else
									 value = this.getString(R.string.event_para_battery_ok);		// OK
							 break;
					case 5:
								value = getString(R.string.event_boot_completed);							// BOOT COMPLETED
							 
							 	break;
					case 6:
								// Paras 0, 1 and 2 pick specific dock texts, and every other
								// number falls to exit desk mode.
								value_int= Integer.parseInt(text[1]);
							 
								if(value_int == 0) value =  getString(R.string.event_para_dock_enter_carmode);
								else if(value_int == 1) value =  getString(R.string.event_para_dock_exit_carmode);
								else if(value_int == 2) value =  getString(R.string.event_para_dock_enter_deskmode);
								else value =  getString(R.string.event_para_dock_exit_deskmode);
						 
							 	break;
					case 7:
							// The para is zero-padded to four digits and split after the first
							// two. For example, 930 becomes "0930" and then "09:30". A para above
							// 9999 keeps all of its digits, so the colon still lands after the
							// first two.
							temp = text[1];
							temp = String.format(Locale.US,  "%04d", Integer.valueOf(temp));
							value = temp.substring(0,2) + ":" + temp.substring(2); 	// TIMER COND
						  
						 
						 	break;
					}
					 // Any event type not handled above leaves the raw joined string, such as
					 // "9#2", on screen.
					 break;
		case R.id.hl_col2:
					// hl_col2 shows the event id, and the dummy id is shown as "ANY".
					if("Aauuto_ANY_dummy".equals(value)) 
						value = "ANY";
					break;
		case R.id.hl_col3:
					// A scheme id of -1 is shown as "NA".
					if("-1".equals(value)) 
						value = "NA";
					break;
					
		case R.id.hl_col4:
						// A false count of -1 is shown as "OK". Any other value, for example "3",
						// becomes "# 3 FALSE".
						if( "-1".equals(value)) 
							value = "OK";
			 			else
			 				value ="# " + value + " FALSE"; 
		
			 
					break;
		case R.id.hl_col5:
		
					// fireView holds "scheme#count". Only a real scheme with a count of -1 reads
					// as fired. For example, "4#-1" gives the yes text, while "4#2" and "-1#-1"
					// both give the no text.
					text = value.split("#", -1);
					String scheme = text[0];
					String cond = text[1];
					
					
					if("-1".equals(scheme)){	// No scheme for event
						value = this.getString(R.string.fired_no);
			 		}
			 		else if("-1".equals(cond)){	// No false conditions
			 			value = this.getString(R.string.fired_yes);
			 			
			 		}
			 		else{
			 			
						value = this.getString(R.string.fired_no);
			 		
			 		}
					
					break;		
		}
		
		return value;
	}
	
}
