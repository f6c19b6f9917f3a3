/*
 * Turns a UTC offset into the signed quarter-hour key sent to the band, and turns a key back into
 * text. fromOffset divides the milliseconds by the 15-minute step and passes the result to
 * fromKey, which checks the range before the private constructor runs.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.time;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

import java.util.Locale;

/**
 * Time zone sent as a signed 8-bit key. The code holds no table of keys; this takes the standard
 * GATT Time Zone encoding that the field fits: the offset from UTC in 15-minute steps, -48 to +56.
 */
public final class AhsTimeZone {
    /**
     * This is 900000 ms, so UTC+05:30, which is 19800000 ms, gives key 22.
     */
    private static final int STEP_MILLIS = 15 * 60 * 1000;

    public final int key;

    private AhsTimeZone(int key) {
        this.key = key;
    }

    /**
     * @param millis raw offset from UTC in milliseconds.
     */
    public static AhsTimeZone fromOffset(int millis) throws BleSerializationFailedException {
        if (millis % STEP_MILLIS != 0) {
            throw new BleSerializationFailedException("Time zone offset " + millis + " is not a whole quarter hour");
        }
        return fromKey(millis / STEP_MILLIS);
    }

    public static AhsTimeZone fromKey(int key) throws BleSerializationFailedException {
        if (key < -48 || key > 56) {
            throw new BleSerializationFailedException("No time zone for " + key);
        }
        return new AhsTimeZone(key);
    }

    @Override
    public final String toString() {
        int minutes = Math.abs(key) * 15;
        // Key -20 prints UTC-05:00, and key 0 prints UTC+00:00. The UK locale keeps the digits
        // ASCII.
        return String.format(Locale.UK, "UTC%s%02d:%02d", key < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
