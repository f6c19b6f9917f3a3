package com.velnenor.smartwear.smartwakeup.nextalarm;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * The interface for scheduling callback when next alarm changes.
 */
public interface SmartWakeUpNextAlarmChangeListener extends ChangeListener {

}
