package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Register for notifications for characteristics that support this.
 *
 */
public final class NotificationRegisterRequest extends NotificationRequest {

    /**
     * Request to register for notifications for characteristics that support this.
     *
     * @param cb Callback interface.
     * @param ch Characteristic for notification registration.
     * @param chName Name of this characteristic, used in logging, null if unknown.
     */
    public NotificationRegisterRequest(final RequestCallback cb,
            final BluetoothGattCharacteristic ch, final String chName) {

        super(cb, ch, chName, RequestType.REGISTER_NOTIFICATION);
    }


    @Override
    protected final Class getLogTag() {
        // Logs under the shared NotificationRequest tag rather than this class's own name.
        return NotificationRequest.class;
    }

    @Override
    public final void process(BluetoothGatt gatt) {
        logProcessStart();
        // The descriptor value is set before the write so the write carries the enable value.
        clientConfigDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(clientConfigDescriptor);
        // Local notification delivery is enabled after the descriptor write is issued; both steps
        // are needed for notifications to reach this client.
        gatt.setCharacteristicNotification(characteristic, true);
    }
}
