package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;

import com.velnenor.smartwear.ble.base.profile.exception.BleNotificationsExceededException;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notification handler for BLE profiles which manages primary and secondary notifications.
 *
 * @see BleNotificationPriority
 */
public class BleNotificationHandler {

    private static final Class logTag = BleNotificationHandler.class;

    private final RequestQueue requestQueue;
    /**
     * The primary and secondary lists together are the registrations active on the peripheral, and
     * their combined size is capped at four. The waiting queue holds characteristics that
     * currently have no registration on the peripheral.
     */
    private final CopyOnWriteArrayList primaryNotifications;
    private final ConcurrentLinkedQueue secondaryNotifications;
    private final ConcurrentLinkedQueue waitingNotifications;

    public BleNotificationHandler(RequestQueue requestQueue) {
        this.primaryNotifications = new CopyOnWriteArrayList();
        this.secondaryNotifications = new ConcurrentLinkedQueue();
        this.waitingNotifications = new ConcurrentLinkedQueue();
        this.requestQueue = requestQueue;
    }

    /**
     * Registers notification for a characteristic, with a given priority.
     *
     * @param characteristicRequest Characteristic to register for notification
     * @param priority              Priority of notification
     * @throws com.velnenor.smartwear.ble.base.profile
     *         .exception.BleNotificationsExceededException when a primary notification is
     *         registered while the notification limit is reached and no secondary notification
     *         is registered that could be moved to the waiting list.
     */
    public final synchronized void registerNotification(final NotificationRegisterRequest characteristicRequest,
            final int priority) {
        // Wrappers compare only by characteristic UUID, so this fresh instance matches a stored
        // entry for the same characteristic whatever its name.
        final NotificationCharacteristic characteristic = new NotificationCharacteristic(characteristicRequest
                .getCharacteristic(), characteristicRequest.getCharacteristicName());

        // A primary registration at the limit displaces the oldest secondary, which is
        // unregistered on the peripheral and parked in the waiting queue. If all four active slots
        // are primary, nothing can be displaced and the call throws.
        if (priority == BleNotificationPriority.PRIMARY) {
            // At most four notifications are active at the same time
            if (getTotalNumberOfNotifications() == 4) {
                // First add to primary list if possible (remove from secondary)
                if (0 < secondaryNotifications.size()) {
                    final NotificationCharacteristic secondaryTemp = (NotificationCharacteristic) secondaryNotifications
                            .poll();
                    unregisterCharacteristicNotification(secondaryTemp);
                    waitingNotifications.add(secondaryTemp);
                } else {
                    throw new BleNotificationsExceededException(characteristicRequest.getCharacteristic().getUuid());
                }

            }
            primaryNotifications.add(characteristic);
        } else {
            // A secondary registration at the limit is only parked. The caller's request is not
            // queued, so its callback is not called from here. If the entry is promoted later, a
            // new request with an internal callback is queued instead.
            if (getTotalNumberOfNotifications() == 4) {
                // We've hit our limit. Add to waiting list and if possible, it will get
                // activated later.
                waitingNotifications.add(characteristic);
                return;
            }
            secondaryNotifications.add(characteristic);
        }
        // Reached only when the characteristic took an active slot; the caller's own request and
        // callback are queued.
        registerCharacteristicNotification(characteristicRequest);
    }

    /**
     * Unregisters notifications for a characteristic.
     *
     * @param request Characteristic to unregister
     */
    public final synchronized void unregisterNotification(final NotificationUnregisterRequest request) {
        final NotificationCharacteristic characteristic = new NotificationCharacteristic(
                request.getCharacteristic(), request.getCharacteristicName());
        // An unknown characteristic queues no request and promotes nothing.
        if (primaryNotifications.contains(characteristic) || secondaryNotifications.contains(characteristic)
                || waitingNotifications.contains(characteristic)) {
            // A waiting entry was never registered on the peripheral, so removing it must not
            // queue an unregister request.
            boolean waitingNotification = false;
            if (primaryNotifications.contains(characteristic)) {
                primaryNotifications.remove(characteristic);
            } else if (secondaryNotifications.contains(characteristic)) {
                secondaryNotifications.remove(characteristic);
            } else {
                waitingNotifications.remove(characteristic);
                waitingNotification = true;
            }
            if (!waitingNotification) {
                // Do only try to unregister notifications on the Gatt server if the notification hasn't been
                // waiting for registration in the client profile.
                unregisterCharacteristicNotification(request);
            }
            // Freeing a slot promotes at most one waiting entry.
            handleWaitingNotifications();
        }
    }

    /**
     * Clears the notification handler, removing all registered and waiting
     * characteristics.
     */
    public final synchronized void clear() {
        // Only the bookkeeping is dropped; no unregister requests are queued for the active
        // entries.
        primaryNotifications.clear();
        secondaryNotifications.clear();
        waitingNotifications.clear();
    }

    private synchronized void registerCharacteristicNotification(final NotificationRegisterRequest request) {
        requestQueue.queueRequest(request);
    }

    private synchronized void registerCharacteristicNotification(final NotificationCharacteristic characteristic) {
        registerCharacteristicNotification(new NotificationRegisterRequest(new SimpleRequestCallback() {
            @Override
            public final void requestComplete() {
            }
        }, characteristic.characteristic, characteristic.name));
    }

    private synchronized void unregisterCharacteristicNotification(final NotificationUnregisterRequest request) {
        requestQueue.queueRequest(request);
    }

    private synchronized void unregisterCharacteristicNotification(final NotificationCharacteristic characteristic) {
        unregisterCharacteristicNotification(new NotificationUnregisterRequest(new SimpleRequestCallback() {
            @Override
            public final void requestComplete() {
            }
        }, characteristic.characteristic, characteristic.name));
    }

    /**
     * Waiting entries, including displaced secondaries, are always promoted into the secondary
     * list, so a later primary can displace them again.
     */
    private synchronized void handleWaitingNotifications() {
        if (0 < waitingNotifications.size()) {
            if (getTotalNumberOfNotifications() < 4) {
                // Room to activate a waiting notification
                final NotificationCharacteristic notificationCharacteristic = (NotificationCharacteristic)
                        waitingNotifications.poll();
                registerCharacteristicNotification(notificationCharacteristic);
                secondaryNotifications.add(notificationCharacteristic);
            }
        }
    }

    /**
     * Waiting entries are not counted, because they hold no registration on the peripheral.
     */
    private synchronized int getTotalNumberOfNotifications() {
        return primaryNotifications.size() + secondaryNotifications.size();
    }

    /**
     * Equality depends on the characteristic UUID alone; the name is carried only for request
     * labels.
     */
    final static class NotificationCharacteristic {

        final BluetoothGattCharacteristic characteristic;
        final String name;

        NotificationCharacteristic(final BluetoothGattCharacteristic characteristic, final String name) {
            this.characteristic = characteristic;
            this.name = name;
        }

        @Override
        public final boolean equals(final Object o) {
            if (o instanceof NotificationCharacteristic) {
                return ((NotificationCharacteristic) o).characteristic.getUuid().equals(characteristic.getUuid());
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // A constant hash stays consistent with UUID-based equality, at the cost of every
            // instance sharing one bucket.
            return 42;
        }
    }
}
