package com.velnenor.hostapp.everest.accessory.controller.stressandrecovery;

/**
 * Persisted state for the sleep needed check: a counting flag with its start time, the needed flag
 * and a dismissed flag.
 */
public interface StressAndRecoverySettings {
    /**
     * Starts the process to check if the user needs to sleep.
     *
     * @param startTime The time when the counting started.
     */
    void startSleepNeededCounting(long startTime);

    /**
     * Stops the process to check if the user needs sleep.
     */
    void stopSleepNeededCounting();

    /**
     * Get if the sleep needed is currently counting.
     *
     * @return Is sleep needed counting.
     */
    boolean isSleepNeededCounting();

    /**
     * Get the start time when the sleep needed has been counting.
     *
     * @return Start time.
     */
    long getSleepNeededStartTime();

    /**
     * Set that user needs sleep.
     *
     * @param value Sleep needed state
     */
    void setSleepNeeded(boolean value);

    /**
     * Check if the user needs sleep.
     *
     * @return Sleep needed state if false not needed
     */
    boolean isSleepNeeded();

    /**
     * Dismiss the sleep needed.
     */
    void dismissSleepNeeded();

    /**
     * Check if the sleep needed has been dismissed.
     *
     * @return True if sleep is dismissed, false otherwise.
     * @see #dismissSleepNeeded()
     */
    boolean isSleepNeededDismissed();
}
