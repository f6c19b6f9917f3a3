/*
 * Keeps an activity's screen on for a limited time. start sets FLAG_KEEP_SCREEN_ON and schedules
 * its clearing after the delay; stop clears the flag at once.
 */
package com.velnenor.smartwear.activitytracking.ui.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public final class ScreenOnTimer {

    private final Activity activity;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            unsetKeepScreenOff();
        }
    };

    public ScreenOnTimer(Activity activity) {
        this.activity = activity;
    }

    public final void start(long delay) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removing the pending clear first lets a repeated start extend the on-time, so an earlier
        // timeout cannot cut it short.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, delay);
    }

    public final void stop() {
        unsetKeepScreenOff();
        // Also cancels any scheduled clear, so no clear is left pending after stop.
        handler.removeCallbacks(timeoutRunnable);
    }

    final void unsetKeepScreenOff() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
