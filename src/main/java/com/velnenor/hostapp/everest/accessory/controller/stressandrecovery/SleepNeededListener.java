package com.velnenor.hostapp.everest.accessory.controller.stressandrecovery;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * A listener to get notified when the sleep needed state changes.
 */
public interface SleepNeededListener extends ChangeListener<Boolean> {
}
