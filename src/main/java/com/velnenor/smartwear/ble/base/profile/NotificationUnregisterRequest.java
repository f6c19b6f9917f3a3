package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Unregister for notifications for a characteristic.
 *
 */
public class NotificationUnregisterRequest extends NotificationRequest {

    /**
     * Construct a request to unregister for notifications for a characteristic.
     *
     * @param cb Callback interface.
     * @param ch Characteristic to receive notification unregister request for.
     * @param chName Name of this characteristic, used in logging, null if unknown.
     */
    public NotificationUnregisterRequest(final RequestCallback cb,
            final BluetoothGattCharacteristic ch, final String chName) {

        // Uses the register type, so responses from an unregister carry REGISTER_NOTIFICATION as
        // their type.
        super(cb, ch, chName, RequestType.REGISTER_NOTIFICATION);
    }


    @Override
    protected final Class getLogTag() {
        return NotificationUnregisterRequest.class;
    }

    @Override
    public final void process(BluetoothGatt gatt) {
        logProcessStart();
        clientConfigDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(clientConfigDescriptor);
        // Mirrors register: the disable value is written, then local delivery is turned off.
        gatt.setCharacteristicNotification(characteristic, false);
    }
}
