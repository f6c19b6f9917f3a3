/*
 * Turns raw characteristic bytes into a BleSerializable, or throws BleSerializationFailedException
 * when they cannot be parsed.
 */
package com.velnenor.smartwear.ble.base.serialize;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Builds a {@link BleSerializable} from the raw value of a BLE characteristic.
 */
public interface BleSerializableFactory {
    BleSerializable createSerializableForValue(byte[] value) throws BleSerializationFailedException;
}
