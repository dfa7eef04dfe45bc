/*
 * Shows a long toast at the bottom of the screen joining the R.string.sp_hotspot title and the
 * parameter_missing text. Toast.makeText needs a thread with a Looper.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class HotspotErrorTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    HotspotErrorTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        Toast noparameter_toast = Toast.makeText(this.run.context, this.run.getString(R.string.sp_hotspot)  + ": " + this.run.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
        noparameter_toast.setGravity(Gravity.BOTTOM, 0, 0);
        noparameter_toast.show();

    }
}
