/*
 * Wraps DfuControlPointResponse parsing behind the factory interface: a null array is rejected
 * here, and every other array, including an empty one, goes to the response constructor, which
 * accepts only a response-code or packet-receipt-notification opcode as its first byte.
 */
package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

/**
 * Factory for {@link com.velnenor.smartwear.ble.values.characteristic.dfuv610.DfuControlPointResponse}.
 */
public final class DfuControlPointResponseFactory implements BleSerializableFactory {
    /**
     * {@inheritDoc}
     */
    @Override
    public final BleSerializable createSerializableForValue(final byte[] value)
            throws BleSerializationFailedException {
        if (value == null) {
            throw new BleSerializationFailedException();
        }
        return new DfuControlPointResponse(value);
    }
}
