package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.velnenor.smartwear.ble.Descriptor;
import com.velnenor.smartwear.ble.base.profile.exception.BleInvalidRequestResponseException;

import java.security.InvalidParameterException;

/**
 * Abstract class for BLE characteristic notification requests.
 *
 */
public abstract class NotificationRequest extends CharacteristicRequest {

    protected final BluetoothGattDescriptor clientConfigDescriptor;

    /**
     * Base request for notifications to a characteristic.
     *
     * @param cb Callback interface.
     * @param ch Characteristic to receive notification from.
     * @param chName Name of this characteristic, used in logging, null if unknown.
     * @param rType Type of the request.
     * @exception InvalidParameterException if the characteristic does not support notifications.
     */
    public NotificationRequest(final RequestCallback cb, final BluetoothGattCharacteristic ch,
            final String chName, final RequestType rType) {

        super(cb, ch, chName, rType);
        // Notification support is judged only by the presence of the client characteristic
        // configuration descriptor.
        clientConfigDescriptor = ch.getDescriptor(Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION);
        if (clientConfigDescriptor == null) {
            // Thrown after the superclass has run, so a rejected characteristic never yields a
            // usable request; a null chName prints as "null".
            throw new InvalidParameterException(String.format(
                    "Characteristic %s does not support notifications.",
                    chName));
        }
    }

    @Override
    public String toString() {
        // The descriptor name is fixed because every notification request targets the client
        // configuration descriptor.
        return getLogTag().getSimpleName() + "{"
                + "Type=" + type
                + ", Characteristic=" + characteristicName
                + ", Descriptor=Client Characteristic Configuration"
                + "}";
    }

    @Override
    public final void requestComplete(final Object result, final boolean success)
            throws BleInvalidRequestResponseException {

        // Matches on the characteristic, not the descriptor, so the caller must pass the
        // characteristic the descriptor belongs to.
        BluetoothGattCharacteristic resultCharacteristic = (BluetoothGattCharacteristic) result;
        if (!characteristic.getUuid().equals(resultCharacteristic.getUuid())) {
            throw new BleInvalidRequestResponseException(
                    characteristic.getUuid(), resultCharacteristic.getUuid());
        }

        // With no callback the request ends silently after the UUID check.
        if (callback == null) {
            return;
        }

        CharacteristicResponse response = new CharacteristicResponse(
                resultCharacteristic.getUuid(), resultCharacteristic.getService().getUuid(), type);

        // A failure is always reported as GATT_FAILED, whatever the underlying status.
        if (!success) {
            callback.onRequestFailed(response, RequestErrorCode.GATT_FAILED);
        } else {
            callback.onRequestComplete(response);
        }
    }
}
