package com.velnenor.smartwear.smartwakeup;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Interface for handling when an alarm target has been made available.
 */
public interface SmartWakeUpAlarmTargetAvailableListener extends ChangeListener {
    // Empty interface to allow using only change listeners
}
