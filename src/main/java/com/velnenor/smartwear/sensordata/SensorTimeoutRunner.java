/*
 * Runs delayed tasks on a Handler bound to the Looper of the thread that creates this runner, so
 * construction needs a Looper and tasks run on that thread.
 */
package com.velnenor.smartwear.sensordata;

import android.os.Handler;

/**
 * A runner for running tasks on a handler.
 */
public final class SensorTimeoutRunner implements TimeoutRunner {

    private Handler handler = new Handler();

    @Override
    public void postDelayed(final Runnable task, final long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    @Override
    public void removeCallbacks(final Runnable task) {
        handler.removeCallbacks(task);
    }
}
