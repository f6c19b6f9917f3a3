/*
 * Decodes a do-not-disturb setting from the first 32-bit value of a characteristic, rejecting null
 * or empty input.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.ValueReader;

public final class AhsDndSettingFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(byte[] value) throws BleSerializationFailedException {
        if (value == null || value.length <= 0) {
            throw new BleSerializationFailedException("Serialized value is empty");
        }
        ValueReader valueReader = new ValueReader(value);
        long serializedValue = valueReader.readInt(IntFormat.UINT32);
        UIntBitPatternReader bitReader = new UIntBitPatternReader(serializedValue, 32);
        bitReader.read(6);
        // Java evaluates arguments left to right, so the six reads happen in layout order: manual,
        // enabled, start hour, start minute, stop hour, stop minute. Decoded times above range are
        // clamped by the constructor, so a stored hour of 40 becomes 23.
        return new AhsDndSetting(bitReader.read(1) == 1, bitReader.read(1) == 1, bitReader.read(6), bitReader.read(6), bitReader.read(6), bitReader.read(6));
    }
}
