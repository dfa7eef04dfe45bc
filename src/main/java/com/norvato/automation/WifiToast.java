/*
 * Shows a long toast at the bottom joining the R.string.sp_wlan title and the parameter_missing
 * text. WifiTask posts it to the main looper when its value maps to 4.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class WifiToast implements Runnable {

    final WifiTask task;

    WifiToast(WifiTask task) {
        this.task = task;
    }

    @Override
    public void run(){
        Toast toast = Toast.makeText(this.task.run.context, this.task.run.getString(R.string.sp_wlan) + ": " + this.task.run.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();

    }
}
