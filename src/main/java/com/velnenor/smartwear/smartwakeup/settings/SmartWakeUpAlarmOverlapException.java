/*
 * Checked exception that carries a list of alarms in a package-private field.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import java.util.List;

public final class SmartWakeUpAlarmOverlapException extends Exception {
    final List alarms;

    public SmartWakeUpAlarmOverlapException(List alarms) {
        this.alarms = alarms;
    }
}
