/*
 * Turns a raw characteristic byte array into a GapAppearance. A null array is rejected here with
 * BleSerializationFailedException. The GapAppearance constructor rejects an empty array and reads
 * a uint16 appearance through ValueReader.
 */
package com.velnenor.smartwear.ble.values.characteristic.gap;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * A factory for GapAppearance serializable objects.
 */
public final class GapAppearanceFactory implements BleSerializableFactory {
    @Override
    public final BleSerializable createSerializableForValue(final byte[] value)
            throws BleSerializationFailedException {
        final BleSerializable ret;
        // Only null is checked here; emptiness is checked by the constructor.
        if (value == null) {
            throw new BleSerializationFailedException();
        }

        ret = new GapAppearance(value);

        return ret;
    }
}
