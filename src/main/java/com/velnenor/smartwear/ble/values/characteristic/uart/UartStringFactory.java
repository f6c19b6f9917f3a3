/*
 * Wraps a raw characteristic byte array as a UartString by decoding it as UTF-8 text; an empty
 * array yields an empty string.
 */
package com.velnenor.smartwear.ble.values.characteristic.uart;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * A factory for uart string serializable objects.<br>
 */
public final class UartStringFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(final byte[] value)
        throws BleSerializationFailedException {
        // UartString has no null check of its own, so without this, null would fail inside the
        // String decoding instead.
        if (value == null) {
            throw new BleSerializationFailedException();
        }
        return new UartString(value);
    }
}
