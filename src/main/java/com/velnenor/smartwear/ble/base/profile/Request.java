package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.velnenor.smartwear.ble.base.profile.exception.BleInvalidRequestResponseException;

/**
 * BLE request.
 *
 */
public abstract class Request {

    /**
     * The characteristic may be null for descriptor requests, whose constructor passes null.
     */
    protected final BluetoothGattCharacteristic characteristic;
    protected final String characteristicName;
    protected final RequestCallback callback;
    protected final RequestType type;

    /**
     * Constructor.
     *
     * @param cb {@link RequestCallback} or null.
     * @param ch Characteristic that is being requested.
     * @param chName Name of this characteristic, used in logging.
     * @param rType {@link RequestType}
     */
    /* package */ Request(final RequestCallback cb, final BluetoothGattCharacteristic ch,
                          final String chName, final RequestType rType) {

        // The callback may be null; subclasses must check it before reporting a result.
        callback = cb;
        type = rType;
        characteristic = ch;
        characteristicName = chName;
    }

    /**
     * Report the start of processing a request.
     */
    protected abstract void logProcessStart();


    /**
     * Called when the request has been received by the gatt, so that it can be removed from
     * the head of the request queue and another one can be queued.
     *
     * @param result The result of the request.
     * @param success Whether the command was a success or not.
     * @throws BleInvalidRequestResponseException If the request UUID does not match the result.
     */
    public abstract void requestComplete(final Object result, final boolean success)
            throws BleInvalidRequestResponseException;

    /**
     * Performs the read or write request.
     *
     * @param gatt {@link BluetoothGatt} to call {@link BluetoothGatt.readCharacteristic}
     *        and {@link BluetoothGatt.writeCharacteristic} on.
     */
    public abstract void process(BluetoothGatt gatt);


    /**
     * Report when the request was completed.
     *
     * @param success Request succeeded or not.
     */
    public abstract void logRequestComplete(boolean success);

    /**
     * Get the characteristic for this request.
     * @return Characteristic.
     */
    public final BluetoothGattCharacteristic getCharacteristic() {
        // Can return null for requests built without a characteristic.
        return characteristic;
    }

    /**
     * Get the characteristic name for this request.
     * @return Characteristic name.
     */
    public final String getCharacteristicName() {
        return characteristicName;
    }

    /**
     * Get request log tag for printouts.
     * @return Log tag for the inheriting class.
     */
    protected abstract Class getLogTag();

    @Override
    public abstract String toString();
}
