/*
 * Restartable one-shot timer that calls its ATCommonTimerTimeout on the main thread once a delay
 * passes with no new start or stop.
 */
package com.velnenor.smartwear.activitytracking.ui.util;

import android.os.Handler;
import android.os.Looper;

public class ATCommonTimer {

    private static final Class timerClass = ATCommonTimer.class;

    private final Handler handler = new Handler(Looper.getMainLooper());

    ATCommonTimerTimeout callback;

    public ATCommonTimer(ATCommonTimerTimeout callback) {
        this.callback = callback;
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            callback.onTimerTimeout();
        }
    };

    public final void start(long delay) {
        // Removing the pending run first makes start a restart: start(5000) at 0s and again at 3s
        // fires once, at 8s.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, delay);
    }

    public final void stop() {
        handler.removeCallbacks(timeoutRunnable);
    }
}
