/*
 * Maps the uint32 alert values 1, 2 and 3 of an INACTIVITY_ALERT event to enum constants and back.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

public enum AhsEventInactivityAlert$Type {
    ALERTING(1L),
    DISMISSED_BY_ACTIVITY(2L),
    RESET(3L);

    final long value;

    AhsEventInactivityAlert$Type(long value) {
        this.value = value;
    }

    /**
     * Linear scan over the constants; a value such as 0 or 4 throws
     * BleSerializationFailedException instead of returning null.
     */
    public static AhsEventInactivityAlert$Type fromLong(long value) throws BleSerializationFailedException {
        for (AhsEventInactivityAlert$Type t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        throw new BleSerializationFailedException("No type for " + value);
    }
}
