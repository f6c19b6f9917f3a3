package com.velnenor.smartwear.ble.util;

/**
 * Generic BLE Value checks.
 */
public final class ValidationUtils {
    /**
     * Check that the value is in range [0, maxValue].
     * @param maxValue maximum reference for range.
     * @param value check value
     * @return Valid value.
     * @throws IllegalArgumentException if value is out of range.
     */
    public static int validateValue(int maxValue, int value) {
        boolean inRange = true;
        // Both ends are inclusive; a negative maxValue rejects every value.
        if (value < 0 || value > maxValue) {
            inRange = false;
        }
        if (inRange) {
            return value;
        }
        throw new IllegalArgumentException("Value out of range");
    }
}
