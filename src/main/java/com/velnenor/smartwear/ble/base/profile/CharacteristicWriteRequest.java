/*
 * Writes a serialized value to a GATT characteristic and turns the result into a
 * CharacteristicResponse. process puts the value's bytes into the characteristic and starts the
 * write. requestComplete later checks that the result is the same characteristic, then reports
 * success or GATT_FAILED to the callback, if there is one.
 */
package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velnenor.smartwear.ble.base.profile.exception.BleInvalidRequestResponseException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

/**
 * Write to a BLE characteristic.
 *
 */
public class CharacteristicWriteRequest extends CharacteristicRequest {

    private static final Class logTag = CharacteristicWriteRequest.class;

    private final BleSerializable serializableValue;

    /* package */ CharacteristicWriteRequest(RequestCallback callback,
            BluetoothGattCharacteristic characteristic, String characteristicSimpleName,
            BleSerializable value) {
        super(callback, characteristic, characteristicSimpleName, RequestType.WRITE);
        serializableValue = value;
    }

    @Override
    protected final Class getLogTag() {
        return logTag;
    }

    @Override
    public final void process(BluetoothGatt gatt) {
        logProcessStart();
        // The value is serialized when process runs, not at construction, so the bytes sent
        // reflect the value's state at that moment.
        characteristic.setValue(serializableValue.toByteArray());
        gatt.writeCharacteristic(characteristic);
    }

    @Override
    public final void requestComplete(final Object result, final boolean success)
            throws BleInvalidRequestResponseException {

        // A result whose UUID differs belongs to another request, so it is rejected with an
        // exception before any callback runs.
        BluetoothGattCharacteristic resultCharacteristic = (BluetoothGattCharacteristic) result;
        if (!characteristic.getUuid().equals(resultCharacteristic.getUuid())) {
            throw new BleInvalidRequestResponseException(
                    characteristic.getUuid(), resultCharacteristic.getUuid());
        }

        // Without a callback, only the UUID check has any effect.
        if (callback == null) {
            return;
        }

        CharacteristicResponse response = new CharacteristicResponse(
                resultCharacteristic.getUuid(), resultCharacteristic.getService().getUuid(), type);

        // A failed write gets the same response object as a success, tagged GATT_FAILED.
        if (!success) {
            callback.onRequestFailed(response, RequestErrorCode.GATT_FAILED);
        } else {
            callback.onRequestComplete(response);
        }
    }
}
