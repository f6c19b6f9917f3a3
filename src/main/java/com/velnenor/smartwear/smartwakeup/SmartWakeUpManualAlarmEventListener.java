package com.velnenor.smartwear.smartwakeup;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener for ManualAlarmEvents. Ie Snoozed and dismissed events.
 */
public interface SmartWakeUpManualAlarmEventListener extends ChangeListener<AccessoryAlarmEventType> {
    // Empty interface required for ChangeNotifier
}
