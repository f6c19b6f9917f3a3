/*
 * Reads one characteristic and turns the returned bytes into an object using the factory given at
 * construction, then reports to the callback. process only starts the read on the GATT connection;
 * requestComplete is later handed the characteristic object that came back, checks it matches,
 * parses its value and picks success or a failure code.
 */
package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velnenor.smartwear.ble.base.profile.exception.BleInvalidRequestResponseException;
import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.util.ByteUtil;

/**
 * Read request used to read characteristic values.
 */
public class CharacteristicReadRequest extends CharacteristicRequest {

    private static final Class logTag = CharacteristicReadRequest.class;
    private final BleSerializableFactory factory;

    CharacteristicReadRequest(final RequestCallback requestCallback, final
            BluetoothGattCharacteristic characteristic, final String characteristicName,
            final BleSerializableFactory factory) {
        super(requestCallback, characteristic, characteristicName, RequestType.READ);
        this.factory = factory;
    }

    @Override
    protected final Class getLogTag() {
        return logTag;
    }

    @Override
    public final void requestComplete(final Object resultObject,
            final boolean success) throws BleInvalidRequestResponseException {
        final BluetoothGattCharacteristic newCharacteristic = (BluetoothGattCharacteristic) resultObject;
        // A result for a different characteristic UUID is rejected with an exception before any
        // parsing or callback, so one request never reports another characteristic's value.
        if (!characteristic.getUuid().equals(newCharacteristic.getUuid())) {
            throw new BleInvalidRequestResponseException(characteristic.getUuid(), newCharacteristic
                    .getUuid());
        }
        // With no callback there is nobody to notify, so the value is not parsed.
        if (callback == null) {
            return;
        }
        final Response characteristicResponse = new CharacteristicResponse(newCharacteristic
                .getUuid(), newCharacteristic.getService().getUuid(), type);
        try {
            // Parsing runs before the success flag is looked at, so a value that cannot be parsed
            // is reported as FAILED_TO_SERIALIZE_VALUE even if the GATT read also failed.
            characteristicResponse.value = factory.createSerializableForValue(newCharacteristic.getValue());
        } catch (BleSerializationFailedException e) {
            final Object[] logArgs = new Object[]{ ByteUtil.convertByteArrayToHexString(newCharacteristic
                    .getValue()), characteristicName, e.getMessage() };
            callback.onRequestFailed(characteristicResponse, RequestErrorCode.FAILED_TO_SERIALIZE_VALUE);
            return;
        }
        // A failed read still hands the callback the response carrying whatever value was parsed,
        // tagged GATT_FAILED.
        if (!success) {
            callback.onRequestFailed(characteristicResponse, RequestErrorCode.GATT_FAILED);
        } else {
            callback.onRequestComplete(characteristicResponse);
        }
    }

    @Override
    public final void process(final BluetoothGatt gattServer) {
        logProcessStart();
        // This only starts the read; the value arrives afterwards through requestComplete.
        gattServer.readCharacteristic(characteristic);
    }
}
