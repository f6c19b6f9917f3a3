/*
 * Turns a raw characteristic byte array into an LlsAlertLevel, whose constructor reads the first
 * byte as unsigned 0 to 255 and maps 0, 1 and 2 to NO_ALERT, MILD_ALERT and HIGH_ALERT.
 */
package com.velnenor.smartwear.ble.values.characteristic.lls;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * A factory for LlsAlertLevel serializable objects.
 */
public final class LlsAlertLevelFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(final byte[] value)
            throws BleSerializationFailedException {
        final BleSerializable ret;
        // A null array fails here, and an unmatched byte such as 3 fails the same way inside
        // Level.fromInt.
        if (value == null) {
            throw new BleSerializationFailedException();
        }
        ret = new LlsAlertLevel(value);
        return ret;
    }
}
