/*
 * Turns a received battery characteristic value into a BatteryLevel by reading its first byte as
 * an unsigned 8-bit number; only that byte is read.
 */
package com.velnenor.smartwear.ble.values.characteristic.bas;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.ValueReader;

/**
 * Factory for {@link com.velnenor.smartwear.ble.values.characteristic.bas.BatteryLevel}.
 */
public final class BatteryLevelFactory implements BleSerializableFactory {
    /**
     * {@inheritDoc}
     */
    @Override
    public final BleSerializable createSerializableForValue(final byte[] value)
            throws BleSerializationFailedException {
        if (value == null) {
            throw new BleSerializationFailedException();
        }
        ValueReader reader = new ValueReader(value);
        // A byte above 100 makes the BatteryLevel constructor throw IllegalArgumentException
        // rather than BleSerializationFailedException, so callers see both exception types from
        // this factory.
        return new BatteryLevel(reader.readUint8());
    }
}
