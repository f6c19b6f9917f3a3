/*
 * Reads the protocol version from the first byte of the value; any further bytes are ignored.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

public final class AhsProtocolVersionFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(byte[] value) throws BleSerializationFailedException {
        if (value == null || value.length == 0) {
            throw new BleSerializationFailedException();
        }
        // Masking with 255 undoes Java's signed bytes: without it a byte of 200 would read as -56
        // and the constructor would throw.
        return new AhsProtocolVersion(value[0] & 255);
    }
}
