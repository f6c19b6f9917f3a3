/*
 * Builds an AhsTime from a received characteristic value, rejecting a null or zero-length array
 * with a BleSerializationFailedException before any parsing; any other length goes straight to the
 * AhsTime byte-array constructor, which reads the fields in order.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.time;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * Factory for {@link com.velnenor.smartwear.ble.values.characteristic.ahs.time.AhsTime}
 */
public final class AhsTimeFactory implements BleSerializableFactory {
    /**
     * {@inheritDoc}
     */
    @Override
    public final BleSerializable createSerializableForValue(final byte[] value)
            throws BleSerializationFailedException {
        if (value == null || value.length <= 0) {
            throw new BleSerializationFailedException();
        }
        return new AhsTime(value);
    }
}
