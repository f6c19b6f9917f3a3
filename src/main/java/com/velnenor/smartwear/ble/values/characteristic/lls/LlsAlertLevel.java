package com.velnenor.smartwear.ble.values.characteristic.lls;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

/**
 * An object representing a LlsAlertLevel value.
 * This class will convert to/from the data storage format.<br>
 */
public final class LlsAlertLevel implements BleSerializable {
    public enum Level {
        /** No alert. */
        NO_ALERT(0),
        /** Mild alert. */
        MILD_ALERT(1),
        /** Highlevel alert. */
        HIGH_ALERT(2);

        int value;

        Level(final int i) {
            value = i;
        }

        /**
         * Linear search over the three levels; any other number, such as 3 or 255, throws instead
         * of mapping to a default.
         */
        public static Level fromInt(final int value) throws BleSerializationFailedException {
            for (Level e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            throw new BleSerializationFailedException("No alert level for " + value);
        }
    }

    private final Level level;

    /**
     * Create a LlsAlertLevel from a byte array.
     *
     * @param value Source byte[] data.
     * @throws BleSerializationFailedException if the value matches no alert level.
     */
    public LlsAlertLevel(final byte[] value) throws BleSerializationFailedException {
        // The mask reads the byte as 0 to 255, so 0xFF is reported as 255, not -1. Only the first
        // byte is read; the rest are ignored.
        level = LlsAlertLevel.Level.fromInt(value[0] & 0x000000FF);
    }

    /**
     * Create a LlsAlertLevel from a Level.
     *
     * @param level Alert level.
     * @throws IllegalArgumentException If level is null.
     */
    public LlsAlertLevel(final Level level) {
        // With this check and fromInt either returning a level or throwing, level is never null in
        // toByteArray.
        if (level == null) {
            throw new IllegalArgumentException("Level cannot be null");
        }
        this.level = level;
    }

    @Override
    public final byte[] toByteArray() {
        byte[] retval = new byte[1];
        // Level values 0 to 2 fit in one byte unchanged.
        retval[0] = (byte) (this.level.value);
        return retval;
    }
}
