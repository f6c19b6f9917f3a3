/*
 * Base for requests on a characteristic descriptor. It adds the descriptor and its name to the
 * characteristic fields of Request. It also checks that a completed descriptor matches the
 * request's characteristic and descriptor UUIDs.
 */
package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.velnenor.smartwear.ble.base.profile.exception.BleInvalidRequestResponseException;

/**
 * Abstract class for BLE characteristic descriptor requests.
 *
 */
public abstract class DescriptorRequest extends Request {

    protected BluetoothGattDescriptor descriptor;
    protected String descriptorName;

    protected DescriptorRequest() {
        super(null, null, null, null);
    }

    @Override
    public String toString() {
        // The log tag's simple name identifies the concrete subclass in log output.
        return getLogTag().getSimpleName() + "{"
                + "Type=" + type
                + ", Characteristic=" + characteristicName
                + ", Descriptor=" + descriptorName
                + "}";
    }

    /**
     * The check stops at the first mismatch. The parent characteristic is compared first, so a
     * descriptor from another characteristic is reported as a characteristic mismatch.
     */
    public final void requestComplete(final BluetoothGattDescriptor resultDescriptor)
            throws BleInvalidRequestResponseException {

        BluetoothGattCharacteristic resultCharacteristic = resultDescriptor.getCharacteristic();
        if (!characteristic.getUuid().equals(resultCharacteristic.getUuid())) {
            throw new BleInvalidRequestResponseException(
                    characteristic.getUuid(), resultCharacteristic.getUuid());
        }

        // Descriptor UUIDs can repeat across characteristics, which is why both checks are needed.
        if (!descriptor.getUuid().equals(resultDescriptor.getUuid())) {
            throw new BleInvalidRequestResponseException(
                    descriptor.getUuid(), resultDescriptor.getUuid());
        }
    }
}
