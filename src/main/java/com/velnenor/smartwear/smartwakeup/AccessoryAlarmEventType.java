/*
 * Alarm events an accessory can report: triggered, snoozed or dismissed.
 */
package com.velnenor.smartwear.smartwakeup;

public enum AccessoryAlarmEventType {
    TRIGGERED,
    SNOOZED,
    DISMISSED,
}
