/*
 * Sync progress as set on the controller, which starts at NOT_STARTED.
 */
package com.velnenor.smartwear.fitnesstracking;

/**
 * State of the sync of fitness tracking events from the providers.
 */
public enum FitnessTrackingSyncState {
    NOT_STARTED, STARTED, ENDED_SUCCESS, ENDED_FAILURE
}
