/*
 * Maps the 2-bit alarm state field to an enum constant through its numeric value.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

public enum AhsAlarm$State {
    TRIGGERED(0),
    SNOOZED(1),
    IDLE(2);

    /**
     * Package-private so AhsAlarms can write it back into the 2-bit state field.
     */
    int value;

    AhsAlarm$State(int value) {
        this.value = value;
    }

    /**
     * Linear search over the three constants; 3, the remaining 2-bit value, or any other number
     * throws BleSerializationFailedException.
     */
    public static AhsAlarm$State fromInt(int value) throws BleSerializationFailedException {
        for (AhsAlarm$State state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        throw new BleSerializationFailedException("No state for " + value);
    }
}
