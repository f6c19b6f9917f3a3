package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * Value representing the CRC of an image for a firmware download procedure
 */
public final class DfuImageCrc implements BleSerializable {

    private final int crc;

    /**
     * Creates a new DfuImageCrc object.
     * @param crc   The crc16 value of the image
     * @throws IllegalArgumentException     If crc is less than zero
     */
    public DfuImageCrc(final int crc) {
        // Only negatives are rejected; values above 0xFFFF are still passed to appendUint16.
        if (crc < 0) {
            throw new IllegalArgumentException("Image crc cannot be negative");
        }
        this.crc = crc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = new ValueWriter();
        writer.appendUint16(this.crc);
        return writer.toByteArray();
    }
    
}
