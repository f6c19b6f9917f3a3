/*
 * Maps daylight saving shifts in milliseconds to one-byte keys, and keys back to constants, both
 * by linear search over the four constants.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.time;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Daylight saving offset sent as an unsigned 8-bit key. The code holds no table of keys; this takes
 * the standard GATT DST Offset encoding that the field fits (0, 2, 4, 8).
 */
public enum AhsDaylightSavingTime {
    STANDARD_TIME(0, 0),
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; the next two constants are 3,600,000 and 7,200,000 ms.
     */
    HALF_AN_HOUR_DAYLIGHT_TIME(2, 30 * 60 * 1000),
    DAYLIGHT_TIME(4, 60 * 60 * 1000),
    DOUBLE_DAYLIGHT_TIME(8, 2 * 60 * 60 * 1000);

    public final int key;
    final int offsetMillis;

    AhsDaylightSavingTime(int key, int offsetMillis) {
        this.key = key;
        this.offsetMillis = offsetMillis;
    }

    /**
     * @param millis daylight saving shift in milliseconds.
     */
    public static AhsDaylightSavingTime fromOffset(int millis) throws BleSerializationFailedException {
        // Only exact matches count: 3,600,000 gives DAYLIGHT_TIME with key 4, while an offset such
        // as 2,700,000 throws.
        for (AhsDaylightSavingTime dst : values()) {
            if (dst.offsetMillis == millis) {
                return dst;
            }
        }
        throw new BleSerializationFailedException("No daylight saving time for offset " + millis);
    }

    public static AhsDaylightSavingTime fromKey(int key) throws BleSerializationFailedException {
        // Keys between the four, such as 1 or 3, have no constant and throw.
        for (AhsDaylightSavingTime dst : values()) {
            if (dst.key == key) {
                return dst;
            }
        }
        throw new BleSerializationFailedException("No daylight saving time for " + key);
    }
}
