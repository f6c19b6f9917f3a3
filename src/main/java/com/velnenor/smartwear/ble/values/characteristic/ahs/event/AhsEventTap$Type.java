/*
 * Maps the one-byte tap value of a TAP event to SINGLE, DOUBLE or TRIPLE for 0, 1 and 2.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

public enum AhsEventTap$Type {
    SINGLE(0),
    DOUBLE(1),
    TRIPLE(2);

    final int value;

    AhsEventTap$Type(int value) {
        this.value = value;
    }

    /**
     * An unknown value throws IllegalArgumentException, which AhsEventFactory also catches.
     */
    public static AhsEventTap$Type fromInt(int value) {
        for (AhsEventTap$Type t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        throw new IllegalArgumentException("No type for " + value);
    }
}
