/*
 * Settings screen that shows SettingsFragment in place of the content view and keeps a DbAdapter
 * in a static field. onCreate creates and opens the adapter; onResume opens it again, creating one
 * first if the field is null; onDestroy closes it.
 */
package com.norvato.automation;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Aauuto_Prefs extends PreferenceActivity{	
	
	static DbAdapter dbAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);

	    dbAdapter = new DbAdapter(this);
    	dbAdapter.open();
	    
	    getFragmentManager().beginTransaction().replace(android.R.id.content,
                new SettingsFragment()).commit();
	}
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	    if (dbAdapter != null){
	    	dbAdapter.close();
	    }
	}		
	@Override
    protected void onResume() {
        super.onResume();
        if (dbAdapter == null){
        	dbAdapter = new DbAdapter(this);
        }
        dbAdapter.open();
        
    }

}
