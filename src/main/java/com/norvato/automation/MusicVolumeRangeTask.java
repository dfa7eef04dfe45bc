/*
 * Shows a long toast with the R.string.sp_setMusicVolume title and the parameter_missing text, the
 * same message MusicVolumeErrorTask builds. It needs a Looper thread.
 */
package com.norvato.automation;

import android.widget.Toast;

class MusicVolumeRangeTask implements Runnable {

    final com.norvato.automation.AauutoRun run;

    MusicVolumeRangeTask(com.norvato.automation.AauutoRun run) {
        this.run = run;
    }

    @Override
    public void run(){
        Toast noparameter_toast = Toast.makeText(this.run.context, this.run.getString(R.string.sp_setMusicVolume) + ": " + this.run.context.getString(R.string.parameter_missing), Toast.LENGTH_LONG);
        noparameter_toast.show();
    }
}
