/*
 * The negative button handler has an empty body; the AlertDialog still dismisses itself after the
 * click.
 */
package com.norvato.automation;

import android.content.DialogInterface;

class VibratePatternCancelListener implements DialogInterface.OnClickListener {
	final VibratePatternDialogFragment owner;

	VibratePatternCancelListener(VibratePatternDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
