/*
 * Shows a long toast built from the aauuto_scheme_id_ text, the given scheme id and the
 * _no_active_activities_ text, joined with no added spaces.
 */
package com.norvato.automation;

import android.widget.Toast;

class SchemeInactiveToast implements Runnable {
	final AauutoRun activity;
	final String schemeId;
	SchemeInactiveToast(AauutoRun aauutorun, String schemeId) {
		activity = aauutorun;
		this.schemeId = schemeId;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity.context, activity.getString(R.string.aauuto_scheme_id_)+ schemeId +activity.getString(R.string._no_active_activities_), Toast.LENGTH_LONG).show();  								        								    
	}
}
