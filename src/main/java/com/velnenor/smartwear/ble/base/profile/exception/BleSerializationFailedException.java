/*
 * Checked exception for a failed serialization; the no-argument form carries a fixed message about
 * a null value.
 */
package com.velnenor.smartwear.ble.base.profile.exception;

/**
 * Exception for a serialization failure.
 */
public final class BleSerializationFailedException extends Exception {

    public BleSerializationFailedException() {
        super("Failed to serialize null value");
    }

    public BleSerializationFailedException(String message) {
        super(message);
    }
}
