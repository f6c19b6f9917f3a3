/*
 * Maps the single state bit of an INACTIVITY_TIME_UPDATE event to INSIDE_ALERT_INTERVAL for 0 and
 * OUTSIDE_ALERT_INTERVAL for 1.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

public enum AhsEventInactivityTimeUpdate$State {
    INSIDE_ALERT_INTERVAL(0),
    OUTSIDE_ALERT_INTERVAL(1);

    final int value;

    AhsEventInactivityTimeUpdate$State(int value) {
        this.value = value;
    }

    /**
     * Any value other than 0 or 1 throws BleSerializationFailedException rather than returning
     * null.
     */
    public static AhsEventInactivityTimeUpdate$State fromInt(int value) throws BleSerializationFailedException {
        for (AhsEventInactivityTimeUpdate$State t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        throw new BleSerializationFailedException("No type for " + value);
    }
}
