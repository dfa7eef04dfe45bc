/*
 * Shows a long toast joining the error_launch_app text with the task's label in parentheses.
 * LaunchAppActivityTask posts it to the main looper.
 */
package com.norvato.automation;

import android.widget.Toast;

class LaunchAppErrorToast implements Runnable {

    final LaunchAppActivityTask task;

    LaunchAppErrorToast(LaunchAppActivityTask task) {
        this.task = task;
    }

    @Override
    public void run(){
        Toast toast = Toast.makeText(this.task.run.context, this.task.run.getString(R.string.error_launch_app) + " (" + this.task.label + ")", Toast.LENGTH_LONG);
        toast.show();

    }
}
