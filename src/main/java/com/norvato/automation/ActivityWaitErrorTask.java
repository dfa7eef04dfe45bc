/*
 * Shows a long toast, centered on screen, joining the R.string.sp_Wait title and the
 * parameter_missing text with a colon. Toast.makeText needs a thread with a Looper.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class ActivityWaitErrorTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    ActivityWaitErrorTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        Toast noparameter_toast = Toast.makeText(this.run.context, this.run.getString(R.string.sp_Wait) + ": " + this.run.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
        noparameter_toast.setGravity(Gravity.CENTER, 0, 0);
        noparameter_toast.show();

    }
}
