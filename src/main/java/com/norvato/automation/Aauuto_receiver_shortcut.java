/*
 * Activity started by a shortcut intent: when the intent carries AAUUTORUN_MODE 10 and a
 * SCHEME_KEY_LIST, that list is passed to AauutoRun in mode 10 and this activity waits for its
 * result, finishing once it returns; any other intent closes it at once.
 */
package com.norvato.automation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/*
 * This is the receiver for intents which are send out by shortcuts.
 * It passes the scheme key list of the intent on to AauutoRun.
 */
public class Aauuto_receiver_shortcut extends FragmentActivity {

	private ArrayList schemeKeys;

	public void launchSchemeList(Intent extrasIntent) {
		schemeKeys = new ArrayList(); 
		schemeKeys.add(String.valueOf(extrasIntent.getIntExtra("scheme_key", -1))); // -1 if the extra is missing

		Intent aauutoRun = new Intent(this, AauutoRun.class);
		// CLEAR_TOP reuses a running AauutoRun by removing the activities above it instead of
		// stacking a new one.
		aauutoRun.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aauutoRun.putExtra("AAUUTORUN_MODE", 10);
		// retrieve the ArrayList with the keys
		aauutoRun.putExtra("SCHEME_KEY_LIST", extrasIntent.getStringArrayListExtra("SCHEME_KEY_LIST"));
		// Started for a result so that onActivityResult below can finish this activity once
		// AauutoRun returns.
		startActivityForResult(aauutoRun, 5554);	
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes for every result code, a cancel included.
		finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A relaunch from the recent-apps list would replay the old shortcut, so the activity is
		// closed instead.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) >0) {
			finish();
		}
		else {
			Intent intent = getIntent();
			int aauutoRunMode = intent.getIntExtra("AAUUTORUN_MODE", -1);
			if(aauutoRunMode == 10 && intent.getStringArrayListExtra("SCHEME_KEY_LIST")!=null) {          	
				launchSchemeList(intent);
			}
			else {
				finish();
			}
		}
	}


	@Override
	public void onNewIntent(Intent intent) {
		/*
		 * Called if this activity is already running and a new shortcut intent has been received.
		 */
		setIntent(intent);
		int aauutoRunMode = intent.getIntExtra("AAUUTORUN_MODE", -1);

		if(aauutoRunMode == 10 && intent.getStringArrayListExtra("SCHEME_KEY_LIST")!=null) {          	
			launchSchemeList(intent);
		}
		else {
			finish();
		}			
	}	

}
