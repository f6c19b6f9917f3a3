package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.SystemClock;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;

import java.security.InvalidParameterException;
import java.util.Locale;
import java.util.UUID;

/**
 * Abstract class for a BLE profile. Profiles define services and characteristics used for
 * a specific set of functionality.
 */
public abstract class BleProfile {

    private static final Class logTag = BleProfile.class;

    public Context context;
    ProfileManagerFacade profileManager;
    /**
     * -1 means disconnected. While connected, this holds the elapsedRealtimeNanos value taken at
     * connect time, so each connection gets a distinct token.
     */
    private long connectionToken = -1L;

    /**
     * State of this profile config.
     */
    public BleProfileConfig config;

    /**
     * Creates the profile configuration.
     *
     * @return Profile configuration.
     */
    protected abstract BleProfileConfig onCreateProfile();

    /**
     * Called when profile is connected.
     */
    protected void onConnect() {
    }

    /**
     * Called when profile is disconnected.
     */
    protected void onDisconnect() {
    }

    /**
     * Called when notification was received for a Characteristic owned by this Profile.
     *
     * @param characteristicUuid Characteristic UUID
     * @param payload            Notification payload
     *
     */
    protected void onNotification(final UUID characteristicUuid, final BleSerializable payload) {
    }

    /** Called when the profile is connected.
     * Sets profile as connected. */
    final synchronized void onProfileConnect() {
        // The token is set before onConnect, so runOnGattThread already works inside onConnect.
        setConnectionToken(SystemClock.elapsedRealtimeNanos());
        onConnect();
    }

    /** Called when the profile is disconnected.
     * Sets profile as disconnected. */
    final synchronized void onProfileDisconnect() {
        // The token is cleared before onDisconnect. Runnables queued during the ended connection
        // then no longer match it and are skipped.
        setConnectionToken(-1L);
        onDisconnect();
    }

    /** Returns whether the profile is connected. */
    public final synchronized boolean isProfileConnected() {
        // elapsedRealtimeNanos is never negative, so any connect-time token passes this check.
        return connectionToken > -1;
    }

    /**
     * Get current connection token.
     *
     * @return the token.
     */
    final synchronized long getConnectionToken() {
        return connectionToken;
    }

    /**
     * Set the current connection token.
     *
     * @param connectionToken The connection token.
     */
    final synchronized void setConnectionToken(final long connectionToken) {
        this.connectionToken = connectionToken;
    }

    /**
     * Throws IllegalArgumentException when the config does not declare the pair. Returns null when
     * the pair is declared but the profile manager cannot find it on the connected peripheral.
     */
    private BluetoothGattCharacteristic getCharacteristic(final UUID serviceUuid, final UUID characteristicUuid) {
        if (!config.handlesCharacteristic(serviceUuid, characteristicUuid)) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "Profile %s does not handle characteristic %s in service %s", config.profileName,
                    characteristicUuid, serviceUuid));
        }
        final BluetoothGattCharacteristic characteristic = profileManager.getCharacteristic(serviceUuid,
                characteristicUuid);
        if (characteristic == null) {
            String.format(Locale.UK, "Unable to find characteristic %s for profile %s in the service list",
                    characteristicUuid, config.profileName);
        }
        return characteristic;
    }

    /**
     * Provides a convenient interface to read a characteristic.
     *
     * @param callback               Callback to notify when request has been processed.
     * @param serviceUuid            Service of characteristic.
     * @param characteristicToReadId UUID of characteristic to read.
     * @see RequestCallback
     */
    public final void readCharacteristic(final RequestCallback callback, final UUID serviceUuid, final UUID
            characteristicToReadId) {
        // An undeclared characteristic throws to the caller, while one missing on the peripheral
        // is reported through the callback as UUID_NOT_FOUND.
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicToReadId);
        if (characteristic == null) {
            callback.onRequestFailed(
                    new CharacteristicResponse(characteristicToReadId, serviceUuid, RequestType.READ),
                    RequestErrorCode.UUID_NOT_FOUND);
            return;
        }
        // The factory is null for characteristics added with addWriteOnlyCharacteristic.
        final BleSerializableFactory factory = config.getCharacteristicFactory(serviceUuid, characteristicToReadId);
        final String characteristicName = config.lookupCharacteristicName(serviceUuid, characteristicToReadId);
        final CharacteristicReadRequest characteristicRequest = new CharacteristicReadRequest(callback, characteristic,
                characteristicName, factory);
        profileManager.queueCharacteristicRequest(characteristicRequest);
    }

    /**
     * Provides a convenient interface to write to a characteristic.
     *
     * @param callback             a {@link com.velnenor.smartwear.ble.base.profile.RequestCallback RequestCallback} object to notify about request processing status.
     * @param serviceUuid          the UUID of a service that contains characteristic to write
     * @param characteristicToSend the UUID of a characteristic to write
     * @param payload              the payload to write
     */
    public final void writeCharacteristic(
            final RequestCallback callback,
            final UUID serviceUuid,
            final UUID characteristicToSend,
            final BleSerializable payload) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicToSend);
        if (characteristic == null) {
            callback.onRequestFailed(new CharacteristicResponse(characteristicToSend, serviceUuid, RequestType.WRITE),
                    RequestErrorCode.UUID_NOT_FOUND);
            return;
        }
        final String characteristicName = config.lookupCharacteristicName(serviceUuid, characteristicToSend);
        final CharacteristicWriteRequest characteristicRequest = new CharacteristicWriteRequest(callback, characteristic,
                characteristicName, payload);
        profileManager.queueCharacteristicRequest(characteristicRequest);
    }

    /**
     * Registers for notifications of changed values of the BLE characteristic.
     *
     * @param callback                       Callback to notify when request has been processed.
     * @param serviceUuid                    Service containing characteristic.
     * @param characteristicToRegisterFor    the UUID of a characteristic to register notifications for
     * @param priority                       the priority of the registration.
     */
    public final void registerCharacteristicNotification(final RequestCallback callback, final UUID serviceUuid,
                                                         final UUID characteristicToRegisterFor, int priority) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicToRegisterFor);
        if (characteristic == null) {
            callback.onRequestFailed(
                    new CharacteristicResponse(characteristicToRegisterFor, serviceUuid,
                            RequestType.REGISTER_NOTIFICATION), RequestErrorCode.UUID_NOT_FOUND);
            return;
        }
        try {
            final String characteristicName = config.lookupCharacteristicName(serviceUuid,
                    characteristicToRegisterFor);
            final NotificationRegisterRequest characteristicRequest = new NotificationRegisterRequest(callback,
                    characteristic, characteristicName);
            // The priority is passed through unchanged and is expected to be
            // BleNotificationPriority.PRIMARY or SECONDARY.
            profileManager.queueNotificationRegisterRequest(characteristicRequest, priority);
        } catch (final InvalidParameterException e) {
            callback.onRequestFailed(
                    new CharacteristicResponse(characteristicToRegisterFor, serviceUuid,
                            RequestType.REGISTER_NOTIFICATION), RequestErrorCode.NOT_SUPPORTED);
        }
    }

    /**
     * Unregisters for notifications of changed values of the BLE characteristic.
     *
     * @param serviceUuid                      Service containing characteristic.
     * @param characteristicToUnregisterFrom   the UUID of a characteristic to unregister notifications from
     */
    public final void unregisterCharacteristicNotification(final UUID serviceUuid, final UUID
            characteristicToUnregisterFrom) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid,
                characteristicToUnregisterFrom);
        if (characteristic == null) {
            // No callback is attached to an unregistration, so the failure is not reported.
            return;
        }
        try {
            final String characteristicName = config.lookupCharacteristicName(serviceUuid,
                    characteristicToUnregisterFrom);
            // No callback is attached, so completion of the unregistration is not reported to the
            // caller.
            final NotificationUnregisterRequest characteristicRequest = new NotificationUnregisterRequest(null,
                    characteristic, characteristicName);
            profileManager.queueNotificationUnregisterRequest(characteristicRequest);
        } catch (final InvalidParameterException e) {
            // No callback is attached to an unregistration, so the failure is not reported.
        }
    }

    /**
     * Run a Runnable on the GATT thread.
     *
     * @param r Runnable to run.
     */
    public final void runOnGattThread(final Runnable r) {
        // While disconnected, the runnable is dropped without being queued.
        if (isProfileConnected()) {
            // The token captured here is checked again on the GATT thread just before running.
            profileManager.runOnGattThread(new ConnectionTokenRunnable(this, getConnectionToken(), r));
        }
    }

    // Runnable checking the connection state before running.
    static class ConnectionTokenRunnable implements Runnable {

        private static final Class logTag = ConnectionTokenRunnable.class;
        private final long token;
        private final BleProfile profile;
        private final Runnable runnable;

        public ConnectionTokenRunnable(final BleProfile profile, final long token, final Runnable runnable) {
            this.profile = profile;
            this.token = token;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // A reconnect produces a new token, so a runnable queued before a disconnect never
            // runs in a later connection.
            if (token == profile.getConnectionToken()) {
                runnable.run();
            }
        }
    }
}
