/*
 * Decodes the first byte of a value into an AhsMode; any later bytes are ignored.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.mode;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * Takes a raw value and creates an AHS Mode.
 */
public final class AhsModeFactory implements BleSerializableFactory {

    @Override
    public BleSerializable createSerializableForValue(final byte[] serializedValue)
        throws BleSerializationFailedException {
        if (serializedValue == null || serializedValue.length <= 0) {
            throw new BleSerializationFailedException("Serialized value is empty");
        }

        // The mask reads the byte as unsigned, so 0xFF gives 255 rather than -1.
        final int mode = (int) serializedValue[0] & 0xFF;
        // This relies on the mode codes being contiguous from NORMAL to MANUAL_HR; a value outside
        // that range throws the unchecked IllegalArgumentException instead of
        // BleSerializationFailedException.
        if (mode < AccessoryMode.NORMAL.code || mode > AccessoryMode.MANUAL_HR.code) {
            throw new IllegalArgumentException("Mode out of range " + mode);
        }

        return new AhsMode(AccessoryMode.fromInt(mode));
    }
}
