/*
 * Shows a long centered toast, prefixed with "Aauuto" and the sp_vibrate_pattern title, followed
 * by the device_has_no_vibrate_feature text. Toast.makeText needs a thread with a Looper.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class VibrateNoVibratorTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    VibrateNoVibratorTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        Toast noparameter_toast = Toast.makeText(this.run.context, "Aauuto " + this.run.getString(R.string.sp_vibrate_pattern) + ": " + this.run.getString(R.string.device_has_no_vibrate_feature), Toast.LENGTH_LONG);
        noparameter_toast.setGravity(Gravity.CENTER, 0, 0);
        noparameter_toast.show();
    }
}
