/*
 * Runs the first entry of run.activities. It reads the ACTIVITY_NR and ACTIVITY_PARA strings from
 * that map, substitutes variables in the parameter, and passes both to dispatchAction.
 */
package com.norvato.automation;

import java.util.Map;

class FireActivityTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    FireActivityTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        String activity_nr = (String) ((Map) this.run.activities.get(0)).get("ACTIVITY_NR");
        String activity_para = (String) ((Map) this.run.activities.get(0)).get("ACTIVITY_PARA");

        // ACTIVITY_NR must parse as an integer, or a NumberFormatException escapes. Saved
        // variables are replaced before resolveVariables runs.
        if (Integer.parseInt(activity_nr) != 33) {        // activity 33 gets its parameter unresolved
            activity_para = this.run.resolveVariablesWithList(activity_para, this.run.savedVariables);
            activity_para = this.run.resolveVariables(activity_para);
        }
        this.run.dispatchAction(Integer.parseInt(activity_nr), activity_para);	// launch activity
    }
}
