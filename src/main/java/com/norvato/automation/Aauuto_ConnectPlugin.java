/*
 * Starts an action in the separate Aauuto Expert Plugin app, or asks the user to install or update
 * it. onCreate loads the activity name array and calls handleIntent, which reads ACTIVITY,
 * PARAMETER and REQUEST_NUMBER and checks the plugin's versionCode through getPluginVersion. It
 * then shows the install dialog, fires the plugin intent, or asks the plugin for a result. The
 * direct and result paths end in finish; the dialog path gives this activity to its click
 * listeners and to a runnable posted ten seconds later.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Aauuto_ConnectPlugin extends android.support.v4.app.FragmentActivity {

    AlertDialog dialog;
    private static String TAG = "Aauuto: Connect Plugin";
    private Context context;
    private boolean pluginOld;
    private String[] activityNames;
    private int activityIndex;
    private String parameter;
    private int requestNumber;
    private boolean waiting;
    
	/**
	 * Fire-and-forget start: a failure, such as no app handling the action, is only logged, and
	 * the activity finishes either way.
	 */
	private void startPluginActivity(int activityNumber, String parameter){

		Intent aauutoPluginIntent = new Intent("com.norvato.Aauuto.START_EXPERT_PLUGIN");
		aauutoPluginIntent.putExtra("ACTIVITY", activityNumber);
		aauutoPluginIntent.putExtra("PARAMETER", parameter);

		try{
		startActivity(aauutoPluginIntent);
		}catch (Exception e){
			e.printStackTrace();
			Log.e(TAG, "Plugin intent error");
		}
		finish();
	}	
	
    private void showInstallDialog(int activity, boolean isOld){

    	// Set before the dialog appears; setWaiting and getWaiting expose this flag to other
    	// classes.
    	waiting = true;
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(Aauuto_ConnectPlugin.this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
    			builder = new AlertDialog.Builder(Aauuto_ConnectPlugin.this, AlertDialog.THEME_HOLO_LIGHT);
    	
		builder.setCancelable(false);
		String activityText="";
		String rootActivity="";
		
		
		//show warning for root activities
		switch(activity){
	
			// These activity numbers get " [ROOT]" appended to their name in the dialog text.
			case 8:
			case 32:
			case 41:
			case 45:
			case 46:
			case 47:
			case 49:
			case 59: 
				rootActivity = " [ROOT]";
				break;

		}
		
		// Negative numbers, such as the -10 default for a missing ACTIVITY extra, leave out the
		// activity line. Non-negative ones index activity_order, so 32 shows entry 32 followed by
		// " [ROOT]".
		if (activity >=0) activityText = "\n\nActivity: "+activityNames[activity] + rootActivity;
		
        builder.setTitle("Aauuto Expert Plugin");
        builder.setIcon(R.drawable.aauuto_icon);
		
		if (isOld){
			builder.setMessage(	"OLD Aauuto Expert Plugin is installed!" + activityText);
			builder.setPositiveButton("Update", new DownloadClickListener(this));			
		}else{
			builder.setMessage("Aauuto Expert Plugin is NOT installed!" + activityText);
			builder.setPositiveButton("Download", new DownloadClickListener(this));					
		}
		builder.setNegativeButton(android.R.string.cancel, new PluginCancelClickListener(this));
        dialog = builder.create();
        dialog.show();

        final Handler handler = new Handler(Looper.getMainLooper());
        // PluginFinishRunnable runs on the main thread 10000 ms after the dialog is shown, whether
        // or not the user has answered.
        handler.postDelayed(new PluginFinishRunnable(this), 10000);
        
    }

    private void handleIntent(){
    	
		Intent intent = getIntent();
		if (intent != null){
			Bundle extras = intent.getExtras();
			if (extras != null){
				// Missing extras fall back to -10, "NA" and -10, and both numbers then fail the >
				// 0 tests below.
				activityIndex = extras.getInt("ACTIVITY", -10);
				parameter = extras.getString("PARAMETER", "NA");		
				requestNumber = extras.getInt("REQUEST_NUMBER", -10);
			}else{
			    // finish only marks the activity for closing, so the method goes on to the version
			    // check with the field values set in onCreate.
			    finish();
			    Log.v(TAG, "Intent extra error");
			}
		}else{
		    finish();
		    Log.v(TAG, "Intent error");
		}    	
		
		int pluginVersion = getPluginVersion();
		
		// -11 is the not-installed value from getPluginVersion. Any installed versionCode below 12
		// counts as old, so 11 gets the Update dialog and 12 runs the action.
		if (pluginVersion == -11){
			Log.e(TAG,"Aauuto Expert Plugin NOT installed!");
			pluginOld = false;
			showInstallDialog(activityIndex, pluginOld);
			
		}else if (pluginVersion < 12){
			Log.e(TAG,"OLD Aauuto Expert Plugin installed!");
			pluginOld = true;
			showInstallDialog(activityIndex, pluginOld);
			
		}else{
			//plugin is up to date
			if (this.activityIndex > 0){
				startPluginActivity(activityIndex, parameter);
			}else if(requestNumber > 0){
				startPluginForResult(activityIndex, parameter, requestNumber);
			}else finish();
		}		
    	
    }

    /**
     * Returns the plugin package's versionCode, or -11 when that package is not installed.
     */
    private int getPluginVersion(){

		PackageManager manager = getPackageManager();
		PackageInfo info;
		int pluginVersion = -11;
		
		try {
			info = manager.getPackageInfo("com.norvato.aauuto_expert_plugin", 0);
			pluginVersion = info.versionCode;
			
			return pluginVersion;

		} catch (PackageManager.NameNotFoundException e) {
		
			return pluginVersion;
		}
    	
    }
    

    public void startPluginForResult(int activityNumber, String parameter, int requestNumber){

    	Log.e("connect plugin", "other request start "+activityNumber + "  "+parameter+" "+ requestNumber);
    	
		Intent aauutoPluginIntent = new Intent("com.norvato.Aauuto.START_EXPERT_PLUGIN");
		aauutoPluginIntent.putExtra("ACTIVITY", activityNumber);
		aauutoPluginIntent.putExtra("PARAMETER", parameter);
		aauutoPluginIntent.putExtra("REQUEST_NUMBER", requestNumber);
		
		// The request number doubles as the request code, so onActivityResult receives it as
		// requestCode.
		startActivityForResult(aauutoPluginIntent, requestNumber);

    }
    
    public void setWaiting(boolean state){
    	this.waiting = state;
    }
    public boolean getWaiting(){
    	return waiting;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Data is passed back only for request code 1001 with RESULT_OK. Any other result finishes
        // without calling setResult, so the caller gets RESULT_CANCELED.
        if (resultCode == RESULT_OK)
        	if (requestCode == 1001)
        		setResult(RESULT_OK, data);
        
        super.onActivityResult(requestCode, resultCode, data);
        
        finish();

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        
    	waiting = true;
    	
        context = getBaseContext();
        // Loaded before handleIntent because showInstallDialog indexes this array.
        activityNames = getResources().getStringArray(R.array.activity_order);

        activityIndex = 0;
        parameter = "";
        
        handleIntent();
        
    }
    
    @Override
	protected void onDestroy(){
		super.onDestroy();
        if (this.dialog != null)
        	try{
        		dialog.dismiss();
        	}catch (Exception e){e.printStackTrace();}
	}
    @Override
	 protected void onPause(){
		super.onPause();
	}
	 @Override
	 protected void onResume() {
		super.onResume();     
	}
	 @Override
	 protected void onStart(){
		super.onStart();
	}
	 @Override
    protected void onStop(){
       super.onStop();
	 }	 

}
