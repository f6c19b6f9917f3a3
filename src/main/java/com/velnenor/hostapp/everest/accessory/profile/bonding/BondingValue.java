package com.velnenor.hostapp.everest.accessory.profile.bonding;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * Bonding value describing the current state of the bonding procedure.
 */
public final class BondingValue implements BleSerializable {

    final int value;

    /**
     * Deserializes the raw data byte stream into its internal representation.
     * @param rawData the data representing this value.
     * @throws com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException if the serialization
     * failed.
     */
    public BondingValue(byte[] rawData) throws BleSerializationFailedException {
        ValueReader input = new ValueReader(rawData);
        // Only the first byte is read, giving a value from 0 to 255; any further bytes are
        // ignored.
        value = input.readUint8();
    }

    /**
     * Writes this serializable to a byte array.
     *
     * @return the byte array representation of the object.
     */
    @Override
    public final byte[] toByteArray() {
        ValueWriter output = new ValueWriter();
        // Writes the value back as a single unsigned byte, mirroring the constructor, so a round
        // trip keeps values 0 to 255.
        output.appendUint8(value);
        return output.toByteArray();
    }

}
