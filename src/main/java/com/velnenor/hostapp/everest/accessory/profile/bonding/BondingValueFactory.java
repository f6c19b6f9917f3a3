/*
 * Turns raw bytes read from the bonding characteristic into a BondingValue, and rejects null or
 * empty input with BleSerializationFailedException.
 */
package com.velnenor.hostapp.everest.accessory.profile.bonding;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * Factory for creating bonding values from raw data received from the peer.
 */
public final class BondingValueFactory implements BleSerializableFactory {

    @Override
    public final BleSerializable createSerializableForValue(byte[] data)
            throws BleSerializationFailedException {
        // The length check guarantees at least one byte for BondingValue's single uint8 read; any
        // bytes after the first are not read.
        if (data != null && data.length > 0) {
            return new BondingValue(data);
        }
        throw new BleSerializationFailedException("Unable to create bonding value from " +
                "empty or null byte array");
    }
}
