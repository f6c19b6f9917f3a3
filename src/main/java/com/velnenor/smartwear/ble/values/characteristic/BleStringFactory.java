/*
 * Builds a BleString from a raw characteristic value, throwing BleSerializationFailedException for
 * null or zero-length input instead of constructing one.
 */
package com.velnenor.smartwear.ble.values.characteristic;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

public final class BleStringFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(byte[] value) throws BleSerializationFailedException {
        // Only the length is checked, so a non-empty array whose bytes are all zero still reaches
        // the BleString constructor.
        if (value == null || value.length <= 0) {
            throw new BleSerializationFailedException("Unable to create a string from an empty array");
        }
        return new BleString(value);
    }
}
