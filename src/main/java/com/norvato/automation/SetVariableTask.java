/*
 * Runs one set-variable action. It splits the parameter string, parses the id, mode and type, and
 * then chooses between addToVariablePara, toggleVariable and updateVariable by type and mode. The
 * new value is taken as the tail of the unsplit string rather than the fifth split field, so a
 * value that contains '#' stays whole: "1#a#0#1#x#y" gives "x#y".
 */
package com.norvato.automation;

import android.util.Log;

import java.util.Calendar;

/**
 * Sets a user variable (action 56) from a '#'-separated string: row id, name, mode, type, then the
 * value.
 */
class SetVariableTask implements Runnable {
    private final AauutoRun owner;
    private final String variableParams;

    SetVariableTask(AauutoRun run, String variableParams) {
        owner = run;
        this.variableParams = variableParams;
    }

    @Override
    public void run() {
        // Read once at the start, so every updateVariable call below gets the same time in
        // milliseconds.
        Calendar rightNow = Calendar.getInstance();


        // Limit -1 keeps trailing empty fields, so "5#a#1#2#" still yields an empty fifth field.
        String[] params = variableParams.split("#", -1);
        String id ="";
        String variableName ="";
        int mode;
        int variableType;
        // With fewer than four fields or non-numeric options, an error is logged and nothing is
        // set.
        try {
            id = params[0];
            variableName = params[1];
            mode = Integer.valueOf(params[2]);
            variableType = Integer.valueOf(params[3]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(AauutoRun.logTag, "wrong activity Launch parameter!");
            return;
        }

        Log.e(AauutoRun.logTag, "id: "+id+ "mtech_auto:" + variableParams);
        // These lengths locate the payload inside the unsplit string.
        int idLength = id.length();
        int nameLength = variableName.length();

        // A non-numeric id is logged and passed on as -1.
        int iid = -1;
        try {
            iid = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The payload starts after "id#name#" and the two one-digit options with their separators
        switch (variableType) {
            case 2:
                // For type 2, mode 1 passes the payload to addToVariablePara; any other mode
                // overwrites the stored value through updateVariable.
                if (mode == 1) {
                    // Example: "12#ab#1#2#xyz" gives 2+1+2+1+4 = 10, so the payload is "xyz".
                    owner.dbAdapter.addToVariablePara(iid, variableParams.substring(idLength + 1 + nameLength + 1 + 4));
                }
                else {
                    owner.dbAdapter.updateVariable(iid, -1, null, variableParams.substring(idLength + 1 + nameLength + 1 + 4), null, rightNow.getTimeInMillis(), -1, -1);
                }
                break;
            case 3:
                // For type 3, mode 2 calls toggleVariable without any payload; any other mode
                // writes the payload, for example "TRUE".
                if (mode == 2) {
                    owner.dbAdapter.toggleVariable(iid);
                }
                else {
                    owner.dbAdapter.updateVariable(iid, -1, null, variableParams.substring(idLength + 1 + nameLength + 1 + 4), null, rightNow.getTimeInMillis(), -1, -1);
                }
                break;
            // Any other type, such as 1, always overwrites the stored value with the payload.
            default:
                owner.dbAdapter.updateVariable(iid, -1, null, variableParams.substring(idLength + 1 + nameLength + 1 + 4), null, rightNow.getTimeInMillis(), -1, -1);

        }

    }
}
