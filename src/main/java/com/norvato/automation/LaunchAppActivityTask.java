/*
 * Starts the activity named by packageName and className as an explicit component, calling
 * waitForDelay("1000") first when run.pluginLaunched is set. If startActivity fails, an error
 * toast naming label is posted to the main looper.
 */
package com.norvato.automation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

class LaunchAppActivityTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final String packageName;
    final String className;
    final String label;

    LaunchAppActivityTask(com.norvato.automation.AauutoRun run, String packageName, String className, String label) {
        this.run = run;
        this.packageName = packageName;
        this.className = className;
        this.label = label;
    }

    @Override
    public void run(){
        try {
            Intent i_launchapp = new Intent();

            i_launchapp.setClassName(this.packageName, this.className);

            if (this.run.pluginLaunched)
                this.run.waitForDelay("1000");

            try {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is
                // not an Activity. A missing app or class throws here and triggers the toast.
                i_launchapp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.run.context.startActivity(i_launchapp);
            } catch (Exception e) {
                e.printStackTrace();
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new LaunchAppErrorToast(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
