package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

/**
 * Value representing part of a firmware image for a firmware download procedure
 */
public final class DfuImageData implements BleSerializable {

    private final byte[] data;

    /**
     * Creates a new DfuImageData object with the given data as payload.
     * The payload can be up to 20 bytes in size and may not be NULL.
     * @param data  The data to be sent to the device for firmware download procedure
     * @throws BleSerializationFailedException If data is null or larger than 20 bytes
     */
    public DfuImageData(byte[] data) throws BleSerializationFailedException {
        // Twenty bytes is the limit the constructor enforces for one chunk; larger images must be
        // split by the caller.
        if (data == null || data.length > 20) {
            throw new BleSerializationFailedException("Image data cannot be null or larger than 20 bytes");
        }
        // Both copies keep the stored payload independent of the caller's array and of the array
        // handed out by toByteArray.
        this.data = data.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        return this.data.clone();
    }
    
}
