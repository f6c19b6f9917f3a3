/*
 * Names the two kinds of general-setting change: snooze duration and low vibration.
 */
package com.velnenor.smartwear.smartwakeup.settings;

public enum SmartWakeUpGeneralSettings$Setting {
    SNOOZE_DURATION_CHANGED, LOW_VIBRATION_CHANGED;
}
