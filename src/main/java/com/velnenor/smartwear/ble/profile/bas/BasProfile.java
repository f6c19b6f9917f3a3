/*
 * Exposes a device's battery level as a BLE profile by declaring the battery service and its level
 * characteristic. It offers a one-shot read and a subscription to level changes. Public calls
 * check their preconditions on the caller's thread, then hand the work to runOnGattThread, so
 * batteryNotifier and notificationPending are changed from that thread. The first subscriber
 * enables characteristic notification, and onNotification passes each received level to
 * batteryNotifier. Removing the last subscriber disables notification, and onDisconnect drops all
 * subscribers and clears the pending flag.
 */
package com.velnenor.smartwear.ble.profile.bas;

import com.velnenor.smartwear.ble.base.profile.BleNotificationPriority;
import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig.Builder;
import com.velnenor.smartwear.ble.base.profile.CharacteristicResponse;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;
import com.velnenor.smartwear.ble.base.profile.SimpleRequestCallback;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.ble.values.characteristic.bas.BatteryLevel;
import com.velnenor.smartwear.ble.values.characteristic.bas.BatteryLevelFactory;
import com.velnenor.smartwear.hostapp.utils.DirectChangeNotifier;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class BasProfile extends BleProfile {

    /**
     * Holds the battery change listeners; whether it has any decides when characteristic
     * notification is enabled or disabled.
     */
    final DirectChangeNotifier batteryNotifier = new DirectChangeNotifier();
    /**
     * Response listeners waiting for a notification registration to finish; they are invoked and
     * then cleared when it completes.
     */
    final CopyOnWriteArraySet notificationListeners = new CopyOnWriteArraySet<>();

    /**
     * True from the start of a notification registration until its completion callback runs, so
     * registrations in that window are queued instead of answered at once.
     */
    boolean notificationPending = false;

    @SuppressWarnings("unused")
    private static final Class profileClass = BasProfile.class;

    /**
     * Declares one service and one characteristic under it; BatteryLevelFactory is supplied so
     * values read or notified arrive as BatteryLevel objects, which the casts below rely on.
     */
    @Override
    protected final BleProfileConfig onCreateProfile() {
        BleProfileConfig.Builder builder = new BleProfileConfig.Builder("Battery Profile");
        builder.addService(BasHelper.batteryService, "Battery Service");
        builder.addCharacteristic(BasHelper.batteryLevel, "Battery Level", BasHelper
                        .batteryService,
                new BatteryLevelFactory()
        );
        return builder.build();
    }

    /**
     * Request to read the battery level characteristic.
     *
     * @param listener The listener to receive the result of the read.
     * @throws IOException if profile is not connected.
     */
    public final void requestReadBatteryLevel(final ReadRequestResponseListener listener) throws
            IOException {
        // Checked on the caller's thread so a missing connection surfaces as an exception rather
        // than as a failed callback.
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
        runOnGattThread(new Runnable() {
            @Override
            public final void run() {
                readCharacteristic(new RequestCallback() {
                    @Override
                    public final void onRequestComplete(Response response) {
                        // The casts assume the completed request is the battery level read, whose
                        // values the factory builds as BatteryLevel.
                        CharacteristicResponse c = (CharacteristicResponse) response;
                        BatteryLevel batLevel = (BatteryLevel) c.value;
                        listener.onResponse(true, batLevel.level);
                    }

                    @Override
                    public final void onRequestFailed(Response response,
                            RequestErrorCode errorCode) {
                        // A failure reports a null level, so the listener must check the success
                        // flag before using the value.
                        listener.onResponse(false, null);
                    }
                }, BasHelper.batteryService, BasHelper.batteryLevel);
            }
        });

    }

    /**
     * Register to receive the battery level characteristic value.
     *
     * @param listener The listener to be notified of new battery level values.
     * @throws IllegalArgumentException if BatteryChangeListener is null.
     * @throws IOException              if profile is not connected.
     */
    public final void registerBatteryLevelListener(BasProfile$BatteryChangeListener listener) throws
            IOException {
        if (listener == null) {
            throw new IllegalArgumentException("Battery listener may not be null.");
        }
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
        runOnGattThread(new Runnable() {
            final NotificationRequestResponseListener nullResponseListener = null;
            @Override
            public final void run() {
                // Only the first listener starts a notification registration; if listeners already
                // exist, the characteristic is taken as already subscribed.
                if (!batteryNotifier.hasListeners()) {
                    notificationPending = true;
                    registerCharacteristicNotification(new SimpleRequestCallback() {
                        @Override
                        public final void requestComplete() {
                            for (NotificationRequestResponseListener listener
                                    : (CopyOnWriteArraySet<NotificationRequestResponseListener>)
                                            notificationListeners) {
                                invokeResponseListener(listener);
                            }
                            // Clearing after the loop gives the next registration round an empty
                            // queue, and resetting the flag lets later registrations be answered
                            // at once.
                            notificationListeners.clear();
                            notificationPending = false;
                        }
                    }, BasHelper.batteryService, BasHelper.batteryLevel, BleNotificationPriority
                            .SECONDARY);
                }
                // The listener is added after the hasListeners check; adding it first would make
                // the first listener skip enabling notification.
                batteryNotifier.addListener(listener);
                if (notificationPending) {
                    if (nullResponseListener != null) {
                        notificationListeners.add(nullResponseListener);
                    }
                } else {
                    invokeResponseListener(nullResponseListener);
                }
            }
        });

    }

    /**
     * Accepts null so callers can pass an absent listener without checking.
     */
    static void invokeResponseListener(NotificationRequestResponseListener listener) {
        if (listener != null) {
            listener.onNotificationRegistered();
        }
    }

    /**
     * Unregister a battery listener.
     *
     * @param listener The listener to remove.
     */
    public final void unregisterBatteryLevelListener(BasProfile$BatteryChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Battery Listener is null.");
        }
        runOnGattThread(new Runnable() {
            @Override
            public final void run() {
                batteryNotifier.removeListener(listener);
                // Notification is disabled only when the last listener leaves while the link is
                // still up; after a disconnect there is no subscription to remove.
                if (!batteryNotifier.hasListeners() && isProfileConnected()) {
                    unregisterCharacteristicNotification(BasHelper.batteryService,
                            BasHelper.batteryLevel);
                }
            }
        });
    }

    @Override
    protected final void onDisconnect() {
        // Listeners are dropped on disconnect, so callers must register again after reconnecting.
        // Resetting the flag keeps an interrupted registration from queuing later ones.
        batteryNotifier.removeListeners();
        notificationPending = false;
    }

    @Override
    protected final void onNotification(UUID uuid, BleSerializable value) {
        // The cast relies on battery level being the only characteristic this profile declares;
        // its level is handed to every registered listener through batteryNotifier.
        batteryNotifier.notifyChange(((BatteryLevel) value).level);
    }

}
