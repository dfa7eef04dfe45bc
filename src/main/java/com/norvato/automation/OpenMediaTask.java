/*
 * Opens a URI with whatever app handles ACTION_VIEW for it. If the launch throws, the error is
 * logged and an error toast is posted to the main looper.
 */
package com.norvato.automation;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class OpenMediaTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final String uri;

    OpenMediaTask(com.norvato.automation.AauutoRun run, String uri) {
        this.run = run;
        this.uri = uri;
    }

    @Override
    public void run(){

        try {
            String media_url = this.uri;

            Intent openmedia_intent = new Intent(Intent.ACTION_VIEW);
            openmedia_intent.setData(Uri.parse(media_url));
            // NEW_TASK is needed to start an activity from a context that is not an Activity. If
            // no app matches, startActivity throws ActivityNotFoundException and the catch below
            // handles it.
            openmedia_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.run.context.startActivity(openmedia_intent);
        } catch (Exception e) {
            Log.d("OpenMedia error", e.getMessage(), e);
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new OpenMediaErrorToast(this));
        }

    }
}
