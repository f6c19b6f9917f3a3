/*
 * Maps the 4-bit type field of an SWU event to TRIGGERED, DISMISSED or SNOOZED for values 0, 1 and
 * 2.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

public enum AhsEventSWU$Type {
    TRIGGERED(0),
    DISMISSED(1),
    SNOOZED(2);

    final int value;

    AhsEventSWU$Type(int value) {
        this.value = value;
    }

    /**
     * Values 3 to 15 fit the field but match no constant, so they throw
     * BleSerializationFailedException.
     */
    public static AhsEventSWU$Type fromInt(int value) throws BleSerializationFailedException {
        for (AhsEventSWU$Type t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        throw new BleSerializationFailedException("No type for " + value);
    }

}
