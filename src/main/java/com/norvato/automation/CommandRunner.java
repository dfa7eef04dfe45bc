/*
 * Runs a list of command maps in order on the calling thread. For each one it parses ACTIVITY_NR,
 * substitutes variables into ACTIVITY_PARA, and hands the result to AauutoRun either to wait or to
 * dispatch.
 */
package com.norvato.automation;

import java.util.List;
import java.util.Map;

class CommandRunner implements Runnable {
    final AauutoRun aauutoRun;
final List commands;

  CommandRunner(AauutoRun aauutoRun, List commands) {
   this.aauutoRun  = aauutoRun;
  this.commands = commands;

  }

  public void run() {
	for(int i=0; i < commands.size();i++){
		String ac_nr = (String) ((Map<String,Object>) commands.get(i)).get("ACTIVITY_NR");
		String ac_para = (String) ((Map<String,Object>) commands.get(i)).get("ACTIVITY_PARA");
		// A missing or non-numeric ACTIVITY_NR throws here and stops the remaining commands.
		int actvtyNr = Integer.parseInt(ac_nr);
		
		if(actvtyNr != 33){
			// Saved variables are resolved before general ones; activity 33 keeps its parameter
			// text as given.
			ac_para = aauutoRun.resolveVariablesWithList(ac_para,aauutoRun.savedVariables);
		ac_para = aauutoRun.resolveVariables(ac_para);
		}
	
	if(actvtyNr == 11){
	aauutoRun.waitForDelay(ac_para);
	} else {
	aauutoRun.dispatchAction(actvtyNr,ac_para);
	}
	}

  }
}
