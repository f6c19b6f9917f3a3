/*
 * Read-only view of one fitness event, implemented by DefaultFitnessTrackingEvent and handed
 * through the controller to storage and consumers.
 */
package com.velnenor.smartwear.fitnesstracking;

/**
 * One fitness tracking event of the band: a typed interval with its data (steps, bpm or packed
 * stress values) and an optional blob.
 */
public interface FitnessTrackingEvent {

    /**
     * The kinds of fitness events.
     */
    enum FitnessType {
        WALK, RUN, STAIRS_UP, STAIRS_DOWN, STILL, LIGHT_SLEEP, DEEP_SLEEP, HEART_RATE, STRESS, OTHER
    }

    int getId();

    long getStartTime();

    long getEndTime();

    String getIdentity();

    FitnessType getType();

    long getData();

    byte[] getBlob();

    /**
     * In the default implementation, this is the end time minus the start time.
     */
    long getDuration();
}
