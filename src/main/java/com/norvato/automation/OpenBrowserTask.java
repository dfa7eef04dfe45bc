/*
 * Runnable that opens the given URL, unchanged, with an ACTION_VIEW intent started through the
 * run's context.
 */
package com.norvato.automation;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class OpenBrowserTask implements Runnable {
    private final AauutoRun owner;
    private final String url;

    OpenBrowserTask(AauutoRun run, String url) {
        owner = run;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            // NEW_TASK is required when an activity is started from a context that is not an
            // Activity.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(webIntent);
        } catch (Exception e) {
            // A failure, such as no app able to handle the URI, is logged and otherwise ignored.
            Log.d("Browsing error", e.getMessage(), e);
        }
    }
}
