/*
 * Launches navigation to a destination through the run's context. A google.navigation intent is
 * tried first, with a geo search intent as the fallback.
 */
package com.norvato.automation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts turn-by-turn navigation to the destination text (action 4); without a navigation app
 * the destination is shown on a map.
 */
class NavigationTask implements Runnable {
    private final AauutoRun owner;
    private final String destination;

    NavigationTask(AauutoRun run, String destination) {
        owner = run;
        this.destination = destination;
    }

    @Override
    public void run() {
        // The destination is URI-encoded, so for example "Main St" becomes q=Main%20St.
        Intent nav = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(destination)));
        nav.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            owner.context.startActivity(nav);
        } catch (ActivityNotFoundException e) {
            Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(destination)));
            map.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                owner.context.startActivity(map);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
