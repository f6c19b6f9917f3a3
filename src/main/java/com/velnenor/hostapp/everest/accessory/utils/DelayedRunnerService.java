package com.velnenor.hostapp.everest.accessory.utils;

/**
 * A service that runs things later on. <b>Be extra careful when you
 * implement your own components that should be able to get hold of tasks that
 * run this way. If the task captures a context the context may not be garbage
 * collected until the task is finished. Consider your use cases carefully.</b>
 */
public interface DelayedRunnerService {

    /**
     * Delays a runnable an exact amount of time.
     *
     * @param r the runnable
     * @param delayMillis the delay in milliseconds
     * @return the cancellable api
     */
    Cancellable delay(Runnable r, long delayMillis);

    /**
     * Delays a runnable an inexact amount of time.
     *
     * @param r the runnable
     * @param delayMillis the delay in milliseconds
     * @return the cancellable api
     */
    Cancellable delayInexact(Runnable r, long delayMillis);

    /**
     * The cancellable api supported by the post delayed method spawned
     * tasks.
     */
    interface Cancellable {

        /**
         * Attempts to cancel the task.
         */
        void cancel();
    }
}
