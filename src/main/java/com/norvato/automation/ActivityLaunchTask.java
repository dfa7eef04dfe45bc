package com.norvato.automation;

import android.util.Log;

import java.util.Calendar;

/**
 * Sets a user variable (action 56) from a '#'-separated string: row id, name, mode, type, then the
 * value.
 */
class ActivityLaunchTask implements Runnable {
    private final AauutoRun owner;
    private final String launchParams;

    ActivityLaunchTask(AauutoRun run, String likeArg0) {
        owner = run;
        launchParams = likeArg0;
    }

    @Override
    public void run() {
        // Read once at the start, so every processEvent call below gets the same time in
        // milliseconds.
        Calendar rightNow = Calendar.getInstance();


        // Limit -1 keeps trailing empty fields, so "5#a#1#2#" still yields an empty fifth field.
        String[] params = launchParams.split("#", -1);
        String id ="";
        String parameter_a ="";
        int parameter_b;
        int parameter_c;
        // With fewer than four fields or non-numeric options, an error is logged and nothing is
        // launched.
        try {
            id = params[0];
            parameter_a = params[1];
            parameter_b = Integer.valueOf(params[2]);
            parameter_c = Integer.valueOf(params[3]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(AauutoRun.logTag, "wrong activity Launch parameter!");
            return;
        }

        Log.e(AauutoRun.logTag, "id: "+id+ "mtech_auto:" + launchParams);
        int staticParam1Length = id.length();
        int staticParam2Length = parameter_a.length();

        // A non-numeric id is logged and passed on as -1.
        int iid = -1;
        try {
            iid = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The payload starts after "id#name#" and the two one-digit options with their separators
        switch (parameter_c) {
            case 2:
                if (parameter_b == 1) {
                    // Example: "12#ab#1#2#xyz" gives 2+1+2+1+4 = 10, so the payload is "xyz".
                    owner.dbAdapter.appendVariablePara(iid, launchParams.substring(staticParam1Length + 1 + staticParam2Length + 1 + 4));
                }
                else {
                    owner.dbAdapter.updateVariable(iid, -1, null, launchParams.substring(staticParam1Length + 1 + staticParam2Length + 1 + 4), null, rightNow.getTimeInMillis(), -1, -1);
                }
                break;
            case 3:
                if (parameter_b == 2) {
                    owner.dbAdapter.toggleVariable(iid);
                }
                else {
                    owner.dbAdapter.updateVariable(iid, -1, null, launchParams.substring(staticParam1Length + 1 + staticParam2Length + 1 + 4), null, rightNow.getTimeInMillis(), -1, -1);
                }
                break;
            default:
                owner.dbAdapter.updateVariable(iid, -1, null, launchParams.substring(staticParam1Length + 1 + staticParam2Length + 1 + 4), null, rightNow.getTimeInMillis(), -1, -1);

        }

    }
}
