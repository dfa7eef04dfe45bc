/*
 * Starts the system timer through AlarmClock.ACTION_SET_TIMER from a packed code string. On API 19
 * and above it parses the flag, hours, minutes and seconds, adds the length and message extras,
 * and starts the activity. On older versions it posts SetTimerUnavailableToast to the main looper
 * instead. Number-parse and launch failures are caught and printed.
 */
package com.norvato.automation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;

class TimerTask implements Runnable {

    final com.norvato.automation.AauutoRun run;
    final String timerCode;

    TimerTask(com.norvato.automation.AauutoRun run, String timerCode) {
        this.run = run;
        this.timerCode = timerCode;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void run(){
        // "SET_TIMER" can only be used if API >= 19
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {

            // String structure: Flag, hh, mm, ss, message
            String message = "";
            Boolean skip_ui = false;
            int time_in_seconds = 0;
            try {
                // Example: "1001530Tea" gives flag "1", hours "00", minutes "15", seconds "30" and
                // message "Tea". That is 0*3600 + 15*60 + 30 = 930 seconds, and the UI is shown.
                String val_skip_ui = this.timerCode.substring(0, 1);			//if not "1" then skip the setup UI
                String val_hours = this.timerCode.substring(1, 3);
                String val_minutes = this.timerCode.substring(3, 5);
                String val_seconds = this.timerCode.substring(5, 7);
                // The message is taken before the numbers are parsed, so it survives a
                // NumberFormatException that leaves the length at 0.
                if (this.timerCode.length()> 7) message = this.timerCode.substring(7);

                time_in_seconds = Integer.parseInt(val_hours)*60*60 + Integer.parseInt(val_minutes)*60 + Integer.parseInt(val_seconds);

                if (!"1".equals(val_skip_ui)) skip_ui = true;

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {

                Intent i = new Intent(AlarmClock.ACTION_SET_TIMER);
                // A length of 0, from "0000000" or from a parse failure, sends no EXTRA_LENGTH.
                if (time_in_seconds> 0) {
                    i.putExtra(AlarmClock.EXTRA_LENGTH, time_in_seconds);
                }
                // This holds only when message was replaced by substring(7) above, so the extra is
                // sent only for codes longer than 7 characters.
                if (("" != message)) {
                    i.putExtra(AlarmClock.EXTRA_MESSAGE, message);
                }
                if (skip_ui) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                }

                i.putExtra(AlarmClock.EXTRA_SKIP_UI, skip_ui);
                this.run.context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new SetTimerUnavailableToast(this));
        }
    }
}
