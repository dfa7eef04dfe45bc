/*
 * Shows a long centered toast with the kitkat_timer_not_available_on_this_device text. TimerTask
 * posts it to the main looper when the API level is below 19.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class SetTimerUnavailableToast implements Runnable {

    final TimerTask task;

    SetTimerUnavailableToast(TimerTask task) {
        this.task = task;
    }

    @Override
    public void run(){
        Toast toast = Toast.makeText(this.task.run.context, this.task.run.getString(R.string.kitkat_timer_not_available_on_this_device), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
}
