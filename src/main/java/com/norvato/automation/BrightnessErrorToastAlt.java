package com.norvato.automation;

import android.widget.Toast;

class BrightnessErrorToastAlt implements Runnable {
	  final AauutoRun aauutoRun;
	  BrightnessErrorToastAlt(AauutoRun aauut){
		aauutoRun = aauut;  
	  }
	  

	  public void run() {
	    // Same text as BrightnessErrorToast, and it must also run on a Looper thread.
	    Toast.makeText(aauutoRun.context, aauutoRun.getString(R.string.sp_brightness) + ": " + aauutoRun.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG).show();
	  }
	}
