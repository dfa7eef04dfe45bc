/*
 * Runnable that shows a long toast at the bottom of the screen. The text joins the sp_Ringer
 * string and the parameter-missing message as "label: message".
 */
package com.norvato.automation;

import android.view.Gravity;
import android.widget.Toast;

class RingerMissingToast implements Runnable {
    private final AauutoRun owner;

    RingerMissingToast(AauutoRun run) {
        owner = run;
    }

    @Override
    public void run() {

        Toast parameterMissing = Toast.makeText(owner.context, owner.getString(R.string.sp_Ringer) + ": " + owner.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
        parameterMissing.setGravity(Gravity.BOTTOM, 0, 0);
        parameterMissing.show();
    }
}
