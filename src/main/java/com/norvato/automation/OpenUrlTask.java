package com.norvato.automation;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

class OpenUrlTask implements Runnable {
    private final AauutoRun owner;
    private final String url;

    OpenUrlTask(AauutoRun run, String url) {
        owner = run;
        this.url = url;
    }

    @Override
    public void run() {
        // Reloads the default preferences and overwrites owner.prefs, so this run also replaces
        // that shared field on AauutoRun.
        owner.prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);
        if (owner.prefs.getBoolean("disable_HTTP_prefix", false)) {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(webIntent);
            } catch (Exception e) {

                // Launch failures, such as no handler for the URI, are only logged, in both
                // branches.
                Log.d("Browsing error", e.getMessage(), e);
            }

        } else {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://" + url));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(webIntent);
            } catch (Exception e) {
                Log.d("Browsing error", e.getMessage(), e);
            }
        }
    }
}
