/*
 * Plays a vibration pattern once on the given Vibrator. The pattern alternates wait and vibrate
 * durations in milliseconds, and a repeat index of -1 means no repeat.
 */
package com.norvato.automation;

import android.os.Vibrator;

class VibrateTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final Vibrator v;
    final long[] pattern;

    VibrateTask(com.norvato.automation.AauutoRun run, Vibrator v, long[] pattern) {
        this.run = run;
        this.v = v;
        this.pattern = pattern;
    }

    @Override
    public void run(){
        v.vibrate(pattern, -1);
    }
}
