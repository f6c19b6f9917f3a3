package com.velnenor.smartwear.smartwakeup;

/**
 * Interface for forwarding alarm trigger and dismiss calls for a Manual Alarm.
 */
public interface SmartWakeUpAlarmTarget {

    /**
     * Triggers the manual alarm, starting all active alarm vibration patterns.
     */
    void triggerManualAlarm();

    /**
     * If the manual alarm is currently active, it is dismissed and stopped.
     * If the manual alarm is not active, this method will have no effect.
     */
    void dismissManualAlarm();
}
