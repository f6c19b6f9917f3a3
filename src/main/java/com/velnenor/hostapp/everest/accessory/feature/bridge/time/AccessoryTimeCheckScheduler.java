package com.velnenor.hostapp.everest.accessory.feature.bridge.time;

/**
 * Handles scheduling and descheduling checks of accessory time.
 */
public interface AccessoryTimeCheckScheduler {
    /**
     * Called when the accessory time feature is enabled in order to start the scheduled time
     * checks owned by the implementation.
     */
    void scheduleTimeCheck();

    /**
     * Called when the accessory time feature is disabled in order to stop the scheduled time
     * checks owned by the implementation.
     */
    void descheduleTimeCheck();
}
