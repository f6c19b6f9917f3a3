/*
 * Decodes user data from the first 32-bit value of a characteristic by reading the AhsUserData
 * layout in order and passing it to the clamping constructor.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.ValueReader;

public final class AhsUserDataFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(byte[] value) throws BleSerializationFailedException {
        if (value == null || value.length <= 0) {
            throw new BleSerializationFailedException("Serialized value is empty");
        }
        ValueReader valueReader = new ValueReader(value);
        long serializedValue = valueReader.readInt(IntFormat.UINT32);
        UIntBitPatternReader bitReader = new UIntBitPatternReader(serializedValue, 32);
        bitReader.read(6);
        // Only a gender code of 2 counts as female; 0, 1 and 3 all become 1. So a word written by
        // the no-argument constructor decodes as gender 1, weight 35, height 100 and age 8.
        return new AhsUserData(bitReader.read(2) == 2, bitReader.read(8), bitReader.read(8), bitReader.read(8));
    }
}
