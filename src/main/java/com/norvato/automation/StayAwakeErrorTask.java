/*
 * Shows a long toast joining the R.string.sp_stay_on_whileLoading title and the parameter_missing
 * text with a colon. Toast.makeText needs a thread with a Looper.
 */
package com.norvato.automation;

import android.widget.Toast;

class StayAwakeErrorTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    StayAwakeErrorTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        Toast noparameter_toast = Toast.makeText(this.run.context, this.run.getString(R.string.sp_stay_on_whileLoading) + ": " + this.run.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
        noparameter_toast.show();
    }
}
