/*
 * Shows a long centered toast, prefixed with "Aauuto" and the sp_openMedia title, saying no app
 * could handle the request. OpenMediaTask posts it to the main looper when startActivity throws.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class OpenMediaErrorToast implements Runnable {

    final OpenMediaTask task;

    OpenMediaErrorToast(OpenMediaTask task) {
        this.task = task;
    }

    @Override
    public void run(){
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this.task.run.context, "Aauuto " + this.task.run.getString(R.string.sp_openMedia) + ": No app could handle the request! Please try content from the AUDIO, VIDEO or IMAGE FOLDER!", duration);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
        toast.show();
    }
}
