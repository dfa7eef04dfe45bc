/*
 * Brings up the launcher with a home intent started from the run's context. NEW_TASK is set
 * because that context need not be an activity, and any failure is only printed.
 */
package com.norvato.automation;

import android.content.Intent;

/**
 * Shows the home screen (action 16).
 */
class HomeTask implements Runnable {
    private final AauutoRun owner;

    HomeTask(AauutoRun run) {
        owner = run;
    }

    @Override
    public void run() {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(home);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
