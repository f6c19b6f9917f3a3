package com.velnenor.smartwear.getmoving.settings;

import java.util.List;

/**
 * Exception thrown by {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings}
 * when {@link com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#saveAlarm(
 * InactivityAlarm)} is called that is overlapping with one or
 * more existing alarms.
 *
 * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarm#overlaps(InactivityAlarm)
 * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#saveAlarm(
 * InactivityAlarm)
 * @see com.velnenor.smartwear.getmoving.settings.InactivityAlarmSettings#
 * saveAlarmAndDisableConflicts(InactivityAlarm)
 */
public final class InactivityAlarmOverlapException extends Exception {
    /**
     * Holds the alarms that were stored when the check ran. saveAlarmAndDisableConflicts reads it
     * to find out which rows to disable.
     */
    final List overlappingAlarms;

    /**
     * Creates a new exception object that contains the alarm(s) that are overlapping in its time
     * range.
     *
     * @param overlappingAlarms A list of alarms that are currently overlapping
     */
    public InactivityAlarmOverlapException(final List overlappingAlarms) {
        this.overlappingAlarms = overlappingAlarms;
    }
}
