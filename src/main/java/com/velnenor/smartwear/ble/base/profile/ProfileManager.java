package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ProfileManager keeps track of all profiles added to it and passes notifications on to
 * the {@link BleProfile} objects.
 *
 */
public class ProfileManager extends ProfileManagerFacade {

    private static final Class logTag = ProfileManager.class;

    /**
     * All profiles added to the {@link ProfileManager}.
     */
    CopyOnWriteArrayList<BleProfile> profiles;

    /**
     * A list of available services on the BLE device.
     */
    private CopyOnWriteArrayList<BluetoothGattService> serviceList;

    /**
     * The main thread handler.
     */
    final Handler handler;

    /**
     * An instance of the handler to notifications.
     */
    BleNotificationHandler notificationHandler;

    /**
     * Context to be used for BLE connections.
     */
    Context context;

    /**
     * A queue of all requests to the current BLE device.
     */
    private RequestQueue requestQueue;

    /**
     * The gatt executor thread.
     */
    private final WakefulExecutor gattExecutor;

    /**
     * Interface for sending information about manager state to listeners.
     */
    final OnProfileConnectionChangeListener connectionListener;

    /**
     * Constructor for a {@link ProfileManager} with default ble notification handler.
     * @param ctx A context for ble operations.
     * @param rQ The request queue.
     * @param gattExecutor The {@link WakefulExecutor} on which interactions with
     *                     the {@link android.bluetooth.BluetoothGattCallback} are run.
     * @param cl A listener for manager state changes.
     */
    public ProfileManager(final Context ctx,
                          final RequestQueue rQ,
                          final WakefulExecutor gattExecutor,
                          final OnProfileConnectionChangeListener cl) {

        profiles = new CopyOnWriteArrayList<>();
        serviceList = new CopyOnWriteArrayList<>();
        // Listener callbacks are posted to the main looper so they never run on the GATT executor
        // thread.
        handler = new Handler(Looper.getMainLooper());

        context = ctx;
        requestQueue = rQ;
        // The notification handler shares the request queue passed in here.
        notificationHandler = new BleNotificationHandler(rQ);
        this.gattExecutor = gattExecutor;
        connectionListener = cl;
    }

    /**
     * Release the instance.
     */
    public final synchronized void release() {
        // After release the fields are null, so any later call that touches the queue or the
        // notification handler throws.
        context = null;
        notificationHandler.clear();
        notificationHandler = null;
        // The queue's request list is emptied directly, without notifying any pending callbacks.
        requestQueue.requests.clear();
        requestQueue = null;
        profiles.clear();
        serviceList.clear();
    }

    /**
     * Clear all registered profile notifications and notification handler queues.
     */
    public final synchronized void clearProfileNotifications() {
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                notificationHandler.clear();
            }
        });
    }

    /**
     * Add a specific profile instance.
     * The profiles are kept in an ordered list.
     * @param profile The profile to add.
     */
    public final synchronized void addProfile(final BleProfile profile) {
        // The profile is in the list at once, but its manager, context and config are set later on
        // the GATT thread; until then its config is null and lookups that read it can fail.
        profiles.add(profile);
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                profile.profileManager = ProfileManager.this;
                profile.context = context;
                profile.config = profile.onCreateProfile();
                // -1 marks the profile as holding no connection token yet.
                profile.setConnectionToken(-1L);
            }
        });
    }

    /**
     * Returns a list of the supported services on the device.
     * @return List of {@link BluetoothGattService}
     */
    public final synchronized List getServiceList() {
        // Returns a copy so callers cannot change the manager's list.
        return new ArrayList<BluetoothGattService>(serviceList);
    }

    /**
     * Sets the current service list accessed via {@link getServiceList}.
     * @param newServiceList A list of {@link BluetoothGattService}
     */
    public final synchronized void setServiceList(final List newServiceList) {
        // Replaced rather than mutated, so iterators already open over the old list keep their
        // snapshot.
        serviceList = new CopyOnWriteArrayList<BluetoothGattService>(newServiceList);
    }

    /**
     * After UUIDs have been assigned to the manager, set it to connected in order to make
     * it notify all listeners.
     * @param l {@link AllAvailableProfilesConnectedListener}.
     */
    public final synchronized void setAllProfilesConnected(
            final AllAvailableProfilesConnectedListener l) {

        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                // Collects profiles whose UUIDs are missing from the service list; profiles
                // already connected are never added.
                List<BleProfile> invalidProfiles = new ArrayList();

                for (BleProfile profile : profiles) {
                    boolean allUuidsAreHandled = true;
                    // Profiles already connected are skipped and not reconnected.
                    if (!profile.isProfileConnected()) {
                        if (!areAllUuidsInServiceList(profile)) {
                            notifyProfileConnected(profile, BleProfileStatus.MISSING_UUID);
                            allUuidsAreHandled = false;
                        } else {
                            profile.onProfileConnect();
                            notifyProfileConnected(profile, BleProfileStatus.OK);
                        }
                    }

                    if (!allUuidsAreHandled) {
                        invalidProfiles.add(profile);
                    }
                }

                if (l != null) {
                    // The listener runs on the GATT thread, not the main thread, unlike
                    // setProfilesConnected.
                    l.onAvailableProfilesConnected(new ArrayList(invalidProfiles));
                }
            }
        });
    }

    /**
     * Set profiles connected for the input list of {@link BleProfile} objects.
     * If the current service list does not contain all of the UUIDs the profile
     * handles, it will not be connected.
     * @param profilesToConnect A list of profiles to be connected.
     * @param l A listener used to report back to caller.
     * @exception IllegalArgumentException If list of profiles is null.
     */
    public final synchronized void setProfilesConnected(
            final List<BleProfile> profilesToConnect,
            final OnProfileConnectedListener l) {

        // Checked on the caller's thread so a null list fails at once rather than inside the
        // executor.
        if (profilesToConnect == null) {

            throw new IllegalArgumentException("List of profiles may not be null");
        }

        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                boolean allUuidsAreHandled = true;
                for (BleProfile profile : profilesToConnect) {
                    boolean currentProfileOk = true;
                    if (!profile.isProfileConnected()) {
                        if (!areAllUuidsInServiceList(profile)) {
                            notifyProfileConnected(profile, BleProfileStatus.MISSING_UUID);
                            currentProfileOk = false;
                        } else {
                            profile.onProfileConnect();
                            notifyProfileConnected(profile, BleProfileStatus.OK);
                        }
                    }

                    if (!currentProfileOk) {
                        allUuidsAreHandled = false;
                    }
                }

                // Copied into a final local so the posted runnable can capture it.
                final boolean allProfilesOk = allUuidsAreHandled;
                if (l != null) {
                    // Posted after every profile's connected notification, so listeners see those
                    // first.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onProfileConnected(allProfilesOk);
                        }
                    });
                }
            }
        });
    }

    /**
     * Determine if all UUIDs in the profile are included in the current service list.
     * @param profile {@link BleProfile} to check handled UUIDs for.
     * @return true if all UUIDs in the list are included in current list, else false
     */
    final synchronized boolean areAllUuidsInServiceList(final BleProfile profile) {
        // A profile that declares no UUIDs at all yields false and is treated as missing UUIDs.
        boolean result = false;

        BleProfileConfig serviceListProvider = profile.config;
        Set<UUID> handledUuids = new HashSet<UUID>();

        // Service, characteristic and descriptor UUIDs go into one set; duplicates collapse, and
        // each is searched across all services.
        for (BleProfileConfig.ProfileService service : serviceListProvider.services) {
            handledUuids.add(service.uuid);
            for (BleProfileConfig.ProfileCharacteristic characteristic : service.characteristics) {
                handledUuids.add(characteristic.uuid);
                for (BleProfileConfig.ProfileDescriptor descriptor : characteristic.descriptors) {
                    handledUuids.add(descriptor.uuid);
                }
            }
        }

        // Check UUIDs until one is missing or all are checked
        if (!handledUuids.isEmpty()) {
            result = true;
            Iterator<UUID> uuidIterator = handledUuids.iterator();
            while (uuidIterator.hasNext() && result) {
                UUID currentUuid = uuidIterator.next();
                // The loop stops at the first UUID that is not found.
                result = isUuidInServiceList(currentUuid);
            }
        }
        return result;
    }

    /**
     * Determine if the input uuid is provided by the current service list managed
     * by this {@link ProfileManager}.
     * @param uuid Service, characteristic or descriptor {@link UUID}.
     * @return true if the input uuid is included in the service list, else false
     */
    private synchronized boolean isUuidInServiceList(final UUID uuid) {
        boolean result = false;
        Iterator<BluetoothGattService> serviceIterator = serviceList.iterator();
        while (serviceIterator.hasNext() && !result) {
            BluetoothGattService service = serviceIterator.next();
            result = isUuidHandledByService(uuid, service);
        }
        return result;
    }

    /**
     * Determine if the uuid is handled by the current service, including included
     * services.
     * @param uuid Service, characteristic or descriptor {@link UUID}.
     * @param service The current {@link BluetoothGattService} to check.
     * @return true if the UUID is handled by the service, else false.
     */
    private synchronized boolean isUuidHandledByService(final UUID uuid,
            final BluetoothGattService service) {

        boolean result = false;

        // Service, characteristic and descriptor UUIDs are matched.
        if (service.getUuid().equals(uuid)) {
            result = true;
        } else {
            
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                result = true;
            } else {
                for (BluetoothGattCharacteristic currentChar : service.getCharacteristics()) {
                    if (currentChar.getDescriptor(uuid) != null) {
                        result = true;
                    }
                }
                // Included services are searched recursively; a cycle of included services would
                // recurse without end.
                List<BluetoothGattService> includedServices = service.getIncludedServices();
                Iterator<BluetoothGattService> serviceIterator = includedServices.iterator();
                while (serviceIterator.hasNext() && !result) {
                    BluetoothGattService currentService = serviceIterator.next();
                    result = isUuidHandledByService(uuid, currentService);
                }
            }
        }
        return result;
    }

    /**
     * After UUIDs have been assigned to the manager, set it to disconnected in order to make
     * it notify all listeners.
     */
    public final synchronized void setProfilesDisconnected() {
        // Re-posts itself so the disconnect work always runs on the GATT thread.
        if (!isOnGattThread()) {
            runOnGattThread(new Runnable() {
                @Override
                public void run() {
                    setProfilesDisconnected();
                }
            });
        } else {
            for (final BleProfile profile : profiles) {
                if (profile.isProfileConnected()) {
                    profile.onProfileDisconnect();
                    // Posted per profile, so the listener hears of each disconnect on the main
                    // thread after onProfileDisconnect has run.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectionListener != null) {
                                connectionListener.onProfileDisconnected(profile);
                            }
                        }
                    });
                }
            }
            // Cleared after disconnecting, so a later connect must set a new service list first.
            serviceList.clear();
            notificationHandler.clear();
        }
    }

    /**
     * Get the first profile that can handle a given UUID combination.
     * @param serviceUuid UUID of the service.
     * @param characteristicUuid UUID of the characteristic.
     * @return {@link BleProfile} that can handle the service + characteristic combination.
     */
    public final synchronized BleProfile getProfile(final UUID serviceUuid,
                                                    final UUID characteristicUuid) {

        BleProfile curProfile = null;
        Iterator<BleProfile> profileIterator = profiles.iterator();
        boolean found = false;

        // Returns the first match in insertion order, so the order in which profiles are added
        // decides which one wins on overlap.
        while (profileIterator.hasNext() && !found) {
            curProfile = profileIterator.next();
            if (curProfile.config.handlesCharacteristic(serviceUuid, characteristicUuid)) {
                found = true;
            }
        }
        // Needed because curProfile still holds the last profile checked when none matched.
        if (!found) {
            curProfile = null;
        }
        return curProfile;
    }

    /**
     * Get a BLE service.
     * @param serviceUuid The service UUID to look for
     * @return The service, null if not found
     */
    public final synchronized BluetoothGattService getService(final UUID serviceUuid) {
        // Only top-level services are searched; included services are not.
        BluetoothGattService service = null;
        boolean found = false;
        Iterator<BluetoothGattService> serviceIterator = serviceList.iterator();

        while (serviceIterator.hasNext() && !found) {
            BluetoothGattService currentService = serviceIterator.next();
            if (currentService.getUuid().equals(serviceUuid)) {
                found = true;
                service = currentService;
            }
        }

        return service;
    }

    /**
     * Send the input notification to the profile that can handle it.
     * @param serviceUuid {@link UUID} of the service that sent the notification.
     * @param characteristicUuid {@link UUID} of the characteristic that sent the notification.
     * @param value Value of the notification.
     */
    public final synchronized void sendNotificationToProfile(final UUID serviceUuid,
                                                             final UUID characteristicUuid,
                                                             final byte[] value) {

        if (!isOnGattThread()) {
            runOnGattThread(new Runnable() {
                @Override
                public void run() {
                    passNotificationToProfile(serviceUuid, characteristicUuid, value);
                }
            });
        } else {
            passNotificationToProfile(serviceUuid, characteristicUuid, value);
        }
    }

    /**
     * Pass a notification on to the profile that handles the input UUIDs.
     *
     * @param serviceUuid UUID of the service the notification originates from.
     * @param characteristicUuid UUID of the characteristic the notification originates from.
     * @param value Serialized notification data.
     */
    /* package */ final void passNotificationToProfile(final UUID serviceUuid,
                                                       final UUID characteristicUuid,
                                                       final byte[] value) {

        // A notification no profile handles is dropped.
        BleProfile profile = getProfile(serviceUuid, characteristicUuid);
        if (profile != null) {
            BleSerializableFactory charFactory =
                    profile.config.getCharacteristicFactory(serviceUuid, characteristicUuid);
            // A profile without a factory for this characteristic gets no notification.
            if (charFactory != null) {
                try {
                    profile.onNotification(
                            characteristicUuid, charFactory.createSerializableForValue(value));
                } catch (final BleSerializationFailedException e) {
                    // A value that cannot be deserialized is dropped
                }
            }
        }
    }

    /**
     * Send a set profile connected notification to all listeners.
     */
    /* package */ final void notifyProfileConnected(final BleProfile profile,
            final BleProfileStatus status) {

        // Runs on the main thread; a null listener is checked there, at delivery time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectionListener != null) {
                    connectionListener.onProfileConnected(profile, status);
                }
            }
        });
    }

    /**
     * Queue a read or write request in the request queue.
     *
     * @param request CharacteristicReadRequest or CharacteristicWriteRequest.
     */
    @Override
    final synchronized void queueCharacteristicRequest(final CharacteristicRequest request) {
        requestQueue.queueRequest(request);
    }

    /**
     * Register for notifications for a characteristic.
     *
     * @param request Request for registering notifications.
     * @param priority Priority for when to execute the request.
     */
    @Override
    final synchronized void queueNotificationRegisterRequest(
            final NotificationRegisterRequest request,
            final int priority) {

        notificationHandler.registerNotification(request, priority);
    }

    /**
     * Request a notification unregister action on a characteristic.
     *
     * @param request Request for unregistering notifications.
     */
    @Override
    final synchronized void queueNotificationUnregisterRequest(
            final NotificationUnregisterRequest request) {

        notificationHandler.unregisterNotification(request);
    }

    /**
     * Get a {@link BluetoothGattCharacteristic} from the list of managed BLE GATT services.
     * @param serviceUuid The service containing the characteristic
     * @param characteristicUuid The characteristic to be returned
     * @return {@link BluetoothGattCharacteristic} matching the input service and characteristic
     */
    @Override
    final synchronized BluetoothGattCharacteristic getCharacteristic(
            final UUID serviceUuid,
            final UUID characteristicUuid) {

        // Returns null when the service or characteristic is missing; only top-level services are
        // searched.
        BluetoothGattCharacteristic resultCharacteristic = null;
        boolean characteristicFound = false;
        Iterator<BluetoothGattService> serviceIterator = serviceList.iterator();
        while (serviceIterator.hasNext() && !characteristicFound) {
            BluetoothGattService currentService = serviceIterator.next();
            if (currentService.getUuid().equals(serviceUuid)) {
                Iterator<BluetoothGattCharacteristic> charIterator =
                        currentService.getCharacteristics().iterator();
                while (charIterator.hasNext() && !characteristicFound) {
                    BluetoothGattCharacteristic currentChar = charIterator.next();
                    if (currentChar.getUuid().equals(characteristicUuid)) {
                        characteristicFound = true;
                        resultCharacteristic = currentChar;
                    }
                }
            }
        }
        return resultCharacteristic;
    }

    /**
     * Run a runnable on the internal gatt executor thread.
     *
     * @param run {@link Runnable} to be run.
     */
    @Override
    final void runOnGattThread(final Runnable run) {
        gattExecutor.execute(run);
    }

    /**
     * Check whether the current thread is the GATT executor thread.
     *
     * @return True if on the GATT executor thread, false otherwise.
     */
    @Override
    final boolean isOnGattThread() {
        // The executor decides whether a thread is its own; the synchronized methods here rely on
        // this to avoid re-posting work.
        return gattExecutor.isExecutorThread(Thread.currentThread());
    }
}
