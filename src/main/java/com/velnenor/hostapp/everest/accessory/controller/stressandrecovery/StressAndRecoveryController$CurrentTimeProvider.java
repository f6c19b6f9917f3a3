package com.velnenor.hostapp.everest.accessory.controller.stressandrecovery;

/**
 * Interface allowing to get the current time in milliseconds.
 */
public interface StressAndRecoveryController$CurrentTimeProvider {
    /**
     * The current time in milliseconds.
     * @return Current time in milliseconds.
     */
    public long getCurrentTimeInMillis();
}
