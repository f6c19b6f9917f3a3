/*
 * Maps each sleep level to its number and back; fromInt is the only path from a raw field to a
 * level.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Sleep level in the 2-bit level field of a sleep record. The code holds no table of these numbers
 * and no standard GATT encoding exists for them: they are numbered from lightest to deepest, the
 * project's choice, and must match what the band sends.
 */
public enum ActivityPayloadSleep$Level {
    AWAKE(0),
    LIGHT(1),
    DEEP(2);

    public final int value;

    ActivityPayloadSleep$Level(int value) {
        this.value = value;
    }

    public static ActivityPayloadSleep$Level fromInt(int value) throws BleSerializationFailedException {
        for (ActivityPayloadSleep$Level level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        // The 2-bit field can also carry 3, which has no level and throws here, like any other
        // unknown number.
        throw new BleSerializationFailedException("No sleep level for " + value);
    }
}
