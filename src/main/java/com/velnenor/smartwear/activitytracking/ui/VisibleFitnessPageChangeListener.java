package com.velnenor.smartwear.activitytracking.ui;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Callback used by the ActivityTrackingController.
 * Provides an API for listening to changes regarding the visible
 * tab in the activity tracker (on phone).
 *
 */
public interface VisibleFitnessPageChangeListener extends ChangeListener {

}
