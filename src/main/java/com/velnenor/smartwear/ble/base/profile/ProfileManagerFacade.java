package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Enables a limited set of actions for {@link BleProfile} implementations.
 *
 */
public abstract class ProfileManagerFacade {

    /**
     * Queue a request in the request queue.
     *
     * @param request {@link CharacteristicRequest} to queue.
     */
    abstract void queueCharacteristicRequest(CharacteristicRequest request);

    /**
     * Request to register for notifications for a characteristic.
     *
     * @param request Request for registering notifications.
     * @param priority Priority for when to execute the request.
     */
    abstract void queueNotificationRegisterRequest(NotificationRegisterRequest request,
                                                   final int priority);

    /**
     * Request to deregister for notifications for a characteristic.
     *
     * @param request Request for deregistering notifications.
     */
    abstract void queueNotificationUnregisterRequest(NotificationUnregisterRequest request);

    /**
     * Get a {@link BluetoothGattCharacteristic} from the list of managed BLE GATT services.
     * @param serviceUuid The service containing the characteristic
     * @param characteristicUuid The characteristic to be returned
     * @return {@link BluetoothGattCharacteristic} matching the input service and characteristic
     */
    abstract BluetoothGattCharacteristic getCharacteristic(
            final UUID serviceUuid,
            final UUID characteristicUuid);

    /**
     * Run a runnable on the GATT executor thread.
     *
     * @param run {@link Runnable} to be run by executor.
     */
    abstract void runOnGattThread(Runnable run);

    /**
     * Check whether the current thread is the GATT executor thread.
     *
     * @return True if on the GATT executor thread, false otherwise.
     */
    abstract boolean isOnGattThread();
}
