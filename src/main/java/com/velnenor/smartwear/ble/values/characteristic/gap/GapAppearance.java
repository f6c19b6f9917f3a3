package com.velnenor.smartwear.ble.values.characteristic.gap;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * This class will serialize to/from the data storage format of a GapAppearance characteristic
 * (Appearance).<br>
 */
public final class GapAppearance implements BleSerializable {
    public int appearance;

    /**
     * Create a GapAppearance from a byte array.
     *
     * @param value Source byte[] data.
     * @throws BleSerializationFailedException if value is null or empty.
     */
    public GapAppearance(final byte[] value) throws BleSerializationFailedException {
        // Null and zero-length input are rejected here, before any read; every other length goes
        // to the reader.
        if (value == null || value.length <= 0) {
            throw new BleSerializationFailedException("value may not be null or empty");
        }
        ValueReader reader = new ValueReader(value);
        // Appearance is one unsigned 16-bit field, so it spans 0 to 65535.
        this.appearance = reader.readUint16();

    }

    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = new ValueWriter();
        // Writes the same single 16-bit field the byte[] constructor reads.
        writer.appendUint16(this.appearance);
        return writer.toByteArray();
    }
}
