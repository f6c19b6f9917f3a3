package com.velnenor.smartwear.sensordata;

/**
 * Interface for timeout actions. Can be used when delaying certain operations is needed,
 * like the disable function for sensors.
 */
public interface TimeoutRunner {

    /**
     * Run a task after some delay.
     *
     * @param task the task which will run after the delay.
     * @param delayMillis the delay in milliseconds.
     */
    void postDelayed(Runnable task, long delayMillis);

    /**
     * Cancel an earlier call to {@link #postDelayed(Runnable, long)}.
     * This is needed if for example you want to start the timer again but don't want
     * the first task running.
     * @param task the task to be removed.
     */
    void removeCallbacks(Runnable task);

}
