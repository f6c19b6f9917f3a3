package com.velnenor.smartwear.fitnesstracking;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listens to changes of the {@link FitnessTrackingSyncState}.
 */
public interface FitnessTrackingSyncStateChangeListener extends ChangeListener<FitnessTrackingSyncState> {
}
