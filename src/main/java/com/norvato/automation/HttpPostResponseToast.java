/*
 * Shows the HTTP POST result as a long centered toast reading "Server (code: N) : body".
 * HttpPostTask builds it with the code and body it read and posts it to the main looper. Any
 * exception while showing the toast is printed.
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class HttpPostResponseToast implements Runnable {

    final HttpPostTask task;
    final int responseCode;
    final String body;

    HttpPostResponseToast(HttpPostTask task, int responseCode, String body) {
        this.task = task;
        this.responseCode = responseCode;
        this.body = body;
    }

    @Override
    public void run(){
        try{
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this.task.run.context, "Server (code: " + this.responseCode + ") : " + this.body, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
