/*
 * Lists stored variables from a content provider through a CursorLoader with id 1, and lets a long
 * press delete a row. onCreate sets up the toolbar, the navigation drawer and the list, registers
 * the list for a context menu, and then calls setupAdapter, which starts the loader and attaches a
 * cursor adapter that begins empty. onLoadFinished swaps in each new cursor, and onResume restarts
 * the loader so the list is queried again on every return. The add menu item opens a dialog
 * fragment. formatColumnValue turns the raw timestamp, type and parameter values into display text
 * according to the target view's id.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Aauuto_Show_Variables extends AppCompatActivity 
implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	Context context;
	private ListView listView;
	
	 private SimpleCursorAdapter adapter;
	 /**
	  * Set to true in onCreate and read by onPrepareOptionsMenu on every menu preparation.
	  */
	 boolean showAddMenu;
	 
	 
	      
	 DrawerLayout drawerLayout;
	 private ActionBarDrawerToggle drawerToggle;
	 private String[] drawerItems;
	     
	 private ListView drawerList; 
	 private TextView drawerSettingsText; 
	 
	 
	 LinearLayout drawerContainer;
	 /**
	  * Used only by formatColumnValue, to expand placeholders in the parameter column.
	  */
	 private TimeEventHelper formatter;
	    
	 @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	         setContentView(R.layout.show_variables);
	        context = this.getBaseContext();
	        formatter = new TimeEventHelper(this);
	        
	         
	        // now setup the list view
	        listView = (ListView)findViewById(android.R.id.list);
	   
	   
	        listView.setOnItemClickListener(new VariablesNoOpItemListener(this)); 
	    	// Long clicks get their own listener, separate from the context menu registered
	    	// further down.
	    	listView.setOnItemLongClickListener(new VariablesItemLongClickListener(this));  
	        
	        
	        // Handle toolbar
			Toolbar toolbar = (Toolbar)findViewById(R.id.aauuto_toolbar);
			this.setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setTitleTextColor(this.getResources().getColor(android.R.color.white));
	        toolbar.setTitleTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_WindowTitle);
	        toolbar.setBackgroundResource(R.drawable.gradient_red_blue);
	        
	         setTitle(R.string.window_title_aauuto_variables);
	
	              
	        // Handle toolbar menu
	        showAddMenu = true;  
	        
	        // Set up navigation drawer
	        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
	        drawerContainer = (LinearLayout)this.findViewById(R.id.drawer_lin);
	        
	        drawerLayout.setStatusBarBackground(R.drawable.gradient_red_blue_dark);
	        drawerToggle = new VariablesDrawerToggle(this,this,  drawerLayout,R.string.drawer_open, R.string.drawer_close );
	        drawerLayout.setDrawerListener(drawerToggle);
	       
	        drawerItems = getResources().getStringArray(R.array.sub_drawer_array);
	        drawerList = (ListView)findViewById(R.id.left_drawer);
	        
	        drawerList.setOnItemClickListener(new VariablesDrawerItemListener(this)); 
	  
	        drawerSettingsText = (TextView)this.findViewById(R.id.drawer_settings_text);
	        drawerSettingsText.setOnClickListener(new VariablesPrefsClickListener(this));
	        
	        
	        // Gives each drawer entry a map with its text under "entry" and its position as a
	        // string under "count". For example, the third item gets count "2".
	        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        			for (int i=0; i<drawerItems.length; i++) {
	        		Map<String,String> map = new HashMap<String,String>();
	        			map.put("entry", drawerItems[i]);
	        			map.put("count", String.valueOf(i)); 

        			data.add(map);  
        		}
	        			
	        String[] from = {"entry", "count"};
	       
	        		drawerList.setAdapter(
	        				new VariablesImageAdapter(this, this, 
	        					data,
	                                R.layout.my_drawer_listitem,
	                                from, 
	                                new int[] {R.id.drawer_row_text1,R.id.drawer_row_imageView_left}));
	
	
			// Registering the list makes long presses on its rows build the menu in
			// onCreateContextMenu.
			registerForContextMenu(listView);
			
			// Finally set up the adapter for the list
	        setupAdapter();
	        
		}
	
	
	/**
	 * from and to pair by position, five entries each. Every from name must appear in the
	 * projection of onCreateLoader.
	 */
	private void setupAdapter() {
			// Handle cursor
			getSupportLoaderManager().initLoader(1, null, this);
			
			 // Now create a cursor adapter and set it to display using the row layouts
		          
		          String[] from = new String[] {"variable_last_set", "variable_type", "variable_name", "variable_id", "variable_para"}; 		          
		          // The five ids pair with the from names by position, so variable_last_set is
		          // shown in hl_col0 and variable_para in hl_col4.
		          int[] to = new int[] {R.id.hl_col0,R.id.hl_col1, R.id.hl_col2, R.id.hl_col3, R.id.hl_col4};
		          
			// The adapter has no cursor until onLoadFinished swaps one in, and it observes content
			// changes on whatever cursor it holds.
			adapter = new VariablesCursorAdapter(this, this, R.layout.list_row_variables, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
			
			
			listView.setAdapter(adapter);
	
	}

	   

		@Override
		public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
			android.support.v4.content.Loader<Cursor> loader = null;
			
			switch(id){
			case 1:
				 Uri uri = Aauuto_DBProvider.variablesTableUri;
				
				String[] projection = {"_id", "variable_last_set", "variable_type", "variable_name", "variable_id", "variable_para" }; 
		        
		        
				// No selection or sort order is given, so every variable row is requested in the
				// provider's default order.
				loader = new android.support.v4.content.CursorLoader(getBaseContext(), uri, projection, null, null, null);
		        
				break;
			}
			
			return loader;
		}
	
		@Override
		public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
			// Clears the adapter's cursor before the loader releases it.
			if(loader.getId() == 1)
				adapter.swapCursor(null);
			
		}
		
		@Override
	 	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader,Cursor cursor) {
			// For loader id 1, the android.R.id.empty view is shown only if no rows came back. In
			// every other case it is cleared.
			if(loader.getId() == 1){
				// The old cursor is returned unclosed and stays under the loader's control.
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
		    getMenuInflater().inflate(R.menu.menu_button_variables, menu);
		   
		    return true;
		}

		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
			// showAddMenu is false while the drawer is dragged or open, which hides the add item.
			menu.findItem(R.id.menu_add_variables).setVisible(showAddMenu);
			return super.onPrepareOptionsMenu(menu);
		}

		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			  switch (item.getItemId()) {
			  	case R.id.menu_add_variables:
			  		VariableAddDialogFragment addVariableDialog = VariableAddDialogFragment.newInstance();
					addVariableDialog.show(getSupportFragmentManager(), "Alertdialog");
			  		
			  		// Returning true here stops the add item from reaching drawerToggle or the
			  		// superclass.
			  		return true;
			  }
			
	    	  return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
			}
		
		 
		@Override  
		protected void onPostCreate(Bundle savedInstanceState) {  
		    super.onPostCreate(savedInstanceState);  
		    // Brings the drawer indicator in line with the restored drawer state.
		    drawerToggle.syncState();  
		}  
		
	    @Override  
	    public void onBackPressed() {  
	       super.onBackPressed();
	       overridePendingTransition (android.R.anim.fade_in, android.R.anim.fade_out);
	    }  
	      
	    @Override  
	    public void onConfigurationChanged(Configuration newConfig) {  
	        super.onConfigurationChanged(newConfig);  
	        drawerToggle.onConfigurationChanged(newConfig);  
	     }  
	    
	    
	    @Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Create long press context menu
			super.onCreateContextMenu(menu, v, menuInfo);
			// Item id 10 is the value that onContextItemSelected checks for.
			menu.add(0, 10, 0, R.string.menu_delete);   
			}
	    
	    @Override
				public boolean onContextItemSelected(MenuItem item) {
			// Handle long pressed menu action
					switch (item.getItemId()) {
						case 10: 
							// For a cursor-backed list, info.id is the _id of the long-pressed
							// row.
							AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
							Log.e("TAG","Delete item: "+info.id);
							
							// A false result from deleteVariable leaves the row in place and shows
							// a toast saying that system variables cannot be deleted.
							if (!Aauuto.dataManager.deleteVariable(info.id))
								Toast.makeText(getBaseContext(), R.string.you_can_not_delete_a_system_variable_, Toast.LENGTH_SHORT).show();
				     }
					
					// The superclass result is returned even after the delete has been handled.
					return super.onContextItemSelected(item);
	    	}
			
	    
	    
			@Override
			protected void onResume() {
				// Restarting the loader requeries the table each time the activity resumes.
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
			
	  
			/**
			 * Maps a raw column value to display text, chosen by the id of the view it goes into.
			 * Columns hl_col2 and hl_col3 pass through unchanged.
			 */
			String formatColumnValue(TextView view, String value){
					int resID = view.getId();
					
			 		switch(resID){
			 		case R.id.hl_col0:
			 					// A stored time of "0" is shown as blank; any other value is read
			 					// as epoch milliseconds and formatted as a numeric date and time.
			 					if ("0".equals(value)) value = "";
			 					else value = DateUtils.formatDateTime(context,Long.valueOf(value), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE);
			 					break;  
			 		case R.id.hl_col1:
			 					// Type "0" shows the system label. Any other type n is looked up
			 					// at position n-1 in varTypeNames, so "2" reads varTypeNames[1].
			 					if("0".equals(value))
			 						 value = this.getString(R.string.var_type_system);
			 						else
			 							value = Aauuto.varTypeNames[Integer.valueOf(value)-1];
			 					break;
			 		case R.id.hl_col4:
			 					// Resolve %_ placeholders
			 					if(value.contains("%_")){	
			 							// The helper is called only when the value contains "%_";
			 							// otherwise the text is shown as stored.
			 							value =  formatter.replacePlaceholders(value);	
								}
			 						break; 
			 		
			 		
			 		}
			 		
			 		return value;	
				}
	       
}
