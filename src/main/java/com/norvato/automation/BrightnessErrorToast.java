/*
 * Shows a long Toast pairing the brightness label with a missing-parameter message, built from the
 * context of the given AauutoRun.
 */
package com.norvato.automation;

import android.widget.Toast;

class BrightnessErrorToast implements Runnable{
    final AauutoRun aauutoRun;
BrightnessErrorToast(AauutoRun aauutoRun){
this.aauutoRun = aauutoRun;
}

  public void run() {
    Toast.makeText(aauutoRun.context, aauutoRun.getString(R.string.sp_brightness) + ": " + aauutoRun.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG).show();
  }
}
