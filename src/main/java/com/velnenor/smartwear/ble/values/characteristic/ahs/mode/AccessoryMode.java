/*
 * Lists the accessory operating modes, each bound to an integer wire code from 0 to 3; fromInt
 * maps a code back to its constant and throws BleSerializationFailedException for an unknown code.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.mode;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Supported modes of the accessory operation.
 */
@SuppressWarnings("unused")
public enum AccessoryMode {

    NORMAL(0),
    REMOTE(1),
    SWIM(2),
    MANUAL_HR(3);

    /**
     * Scans every constant in declaration order, so fromInt(2) returns SWIM and fromInt(4) throws.
     */
    public static AccessoryMode fromInt(final int i) throws BleSerializationFailedException {
        for (final AccessoryMode mode : values()) {
            if (mode.code == i) {
                return mode;
            }
        }
        throw new BleSerializationFailedException("No mode for " + i);
    }

    public final int code;

    @Override
    public String toString() {
        String result = null;
        switch (this) {
            case NORMAL:
                result = "NORMAL";
                break;

            case REMOTE:
                result = "REMOTE";
                break;

            case SWIM:
                result = "SWIM";
                break;

            case MANUAL_HR:
                result = "MANUAL_HR";
                break;

            // Each of the four constants has its own case, so this branch is reached only by a
            // constant added without a matching case.
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    AccessoryMode(final int code) {
        this.code = code;
    }
}
