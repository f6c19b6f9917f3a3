package com.velnenor.smartwear.ble.base.connection;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velnenor.smartwear.ble.Descriptor;
import com.velnenor.smartwear.ble.base.profile.CharacteristicRequest;
import com.velnenor.smartwear.ble.base.profile.DescriptorRequest;
import com.velnenor.smartwear.ble.base.profile.OnProfileConnectionChangeListener;
import com.velnenor.smartwear.ble.base.profile.OnRequestQueueChangeListener;
import com.velnenor.smartwear.ble.base.profile.ProfileManager;
import com.velnenor.smartwear.ble.base.profile.Request;
import com.velnenor.smartwear.ble.base.profile.RequestQueue;
import com.velnenor.smartwear.ble.base.profile.exception.BleInvalidRequestResponseException;
import com.velnenor.smartwear.ble.controller.connection.ConnectionProvider;
import com.velnenor.smartwear.ble.scanning.BleDevice;
import com.velnenor.smartwear.ble.scanning.BleScanner;
import com.velnenor.smartwear.ble.scanning.BleScanner$BleScannerCallback;
import com.velnenor.smartwear.hostapp.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.hostapp.bluetooth.BluetoothAdapter;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Base service that owns one GATT connection. Connection work, retries and the request queue run
 * on the single gatt executor thread, so the plain mutable fields below are only touched from that
 * thread. Subclasses hook in through the empty public methods.
 */
public abstract class BleConnectionService extends Service implements BleDeviceAddressProvider,
        OnProfileConnectionChangeListener, OnRequestQueueChangeListener, ConnectionProvider,
        ConnectionProvider.ConnectionListener {

    static final Class logTag = BleConnectionService.class;

    /**
     * Window for counting restarts: a restart more than 2 minutes after the previous one resets
     * the count to zero.
     */
    private static final long restartWindowNanos = TimeUnit.MINUTES.toNanos(2);

    public final ConcurrentGattWrapper gattWrapper = new ConcurrentGattWrapper();
    public final BleConnectionState connectionState = new BleConnectionState();
    public WakefulExecutor gattExecutor;
    private RequestQueue requestQueue;
    public ProfileManager profileManager;

    private SharedPreferences preferences;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanner bleScanner;

    /**
     * The request whose GATT response is awaited. Null means the queue may start the next request.
     * At most one request is in flight at a time.
     */
    Request currentRequest;
    /**
     * Set to true each time a request is sent and cleared after its single retry, so a failing
     * read is re-sent at most once.
     */
    boolean awaitingResponse = true;
    /**
     * Reset on each new successful connect. At 5 or more, discovery gives up and restarts the
     * connection.
     */
    int discoveryAttempts = 0;
    int scanAttempts = 0;
    private int restartCount;
    int linkLossCount = 0;
    private long lastRestartTime;
    long lastLinkLossTime = 0;

    // The main class of the events happening in the GATT system when a characteristic or
    // a descriptor is read from or written to.
    private final BleGattCallback gattCallback = new BleGattCallback() {

        /**
         * Triggered by successful/unsuccessful connections,
         * and when calling gatt.disconnect() by the application and
         * when errors occur during connection.
         *
         * @param gatt the GATT client
         * @param status if status == NOT GATT_SUCCESS, handle accordingly
         * @param newState new connection state
         */
        @Override
        public final void onBLEConnectionStateChange(BluetoothGatt gatt,
                int status, int newState) {

            // Ignore callbacks from a GATT object other than the one currently wrapped, such as a
            // closed earlier connection.
            if (!gattWrapper.compare(gatt)) {
                return;
            }

            // Drop repeats of the same state and status, so one transition is never handled twice.
            if (gattWrapper.getState() == newState && gattWrapper.getStatus() == status) {
                return;
            }

            gattWrapper.setState(newState);
            gattWrapper.setStatus(status);

            if (newState == BluetoothProfile.STATE_CONNECTED) {

                if (status == BluetoothGatt.GATT_SUCCESS) {

                    connectionState.setConnected(true);
                    // Requests queued for a previous link are discarded before discovery, so
                    // nothing is sent before profiles are set up again.
                    clearRequestQueue();
                    isBondingNeededBeforeServiceDiscovery();
                    // Each connection gets a fresh budget of 5 discovery attempts.
                    discoveryAttempts = 0;

                    // Attempts to discover cached GATT services.
                    if (isForceDiscoveryNeeded()) {
                        // The service cache is cleared before discovery only when a subclass
                        // forces it, so normally cached services can be reused.
                        gattWrapper.clearServiceCache();
                    }
                    startDiscovery();

                } else if (status == 133) {

                    // For status 133 the same GATT object reconnects, unless the method named for
                    // the phone check matches; then nothing happens here.
                    if (!isDisconnectCausedByMalfunctioningSamsungPhone(status)) {
                        gattWrapper.getGatt().connect();
                    }

                } else {
                    // retry
                    tearDownAndReconnect();
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                // Clear any property described the previous connection.
                clearRequestQueue();

                // Read before any close, because closing may clear the wrapped device.
                String bleDeviceAddress = gattWrapper.getGattDeviceAddress();

                // Auto reconnecting if needed
                boolean autoReconnect = false;
                // Only on API level 21 with status 6: the address "C5:00:..." parses to a first
                // byte of 0xC5, which has bit 0x40 set, so the link is reopened with a fresh GATT.
                if (status == 6 && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    String str = bleDeviceAddress;
                    String[] bytes = str.split(":");
                    Byte[] byteAddress = new Byte[6];
                    for (int idx = 0; idx < byteAddress.length; idx++) {
                        // Parsing assumes six colon-separated hex octets. A shorter address throws
                        // ArrayIndexOutOfBoundsException.
                        byteAddress[idx] = Integer.valueOf(Integer.parseInt(bytes[idx], 16))
                                .byteValue();
                    }

                    if ((byteAddress[0] & 0x40) == 0x40) {
                        autoReconnect = true;
                    }
                }

                if (autoReconnect) {
                    closeAndExplicitConnect(gattWrapper.getGattDeviceAddress());

                } else if (isDisconnectCausedByMalfunctioningSamsungPhone(status)) {
                    closeAndExplicitConnect(gattWrapper.getGattDeviceAddress());
                } else {
                    long currentTime = System.currentTimeMillis();
                    boolean linkLoss = false;

                    // Status 22 disconnects are counted while each comes within 10 s of the last.
                    // When the count passes 3 (the fifth such disconnect in a row), the device is
                    // forgotten instead of reconnected.
                    if (status == 22) {
                        // Forget the device if disconnects with status 22 keep following each
                        // other within 10 seconds.

                        if (currentTime < lastLinkLossTime + 10000) {
                            linkLossCount++;
                        } else {
                            linkLossCount = 0;
                        }
                        if (linkLossCount > 3) {
                            linkLossCount = 0;
                            linkLoss = true;
                        }
                        // Updated on every status 22 disconnect, so the 10 s window slides from
                        // the latest one.
                        lastLinkLossTime = currentTime;
                    }

                    if (linkLoss) {
                        forgetDevice();
                    } else {
                        tearDownAndReconnect();
                    }
                }

            }
        }

        /**
         * Triggered by successfully connected GATT client.
         *
         * @param status {@code BluetoothGatt.GATT_SUCCESS} if the services were discovered,
         *               otherwise {@code Other status codes} if the device was unable
         *               to discover services or there was no service
         * @param serviceList a list of {@code BluetoothGattService} objects on the remote device
         */
        @Override
        public final void onBLEServiceDiscovered(final int status, List serviceList) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery is retried through the timeout task after 6 s. That replaces
                // any pending 30 s timeout.
                postDelayedDiscovery(6000);

            } else {
                boolean allCharacteristicsDiscovered = true;

                for (Iterator it = serviceList.iterator(); it.hasNext(); ) {
                    BluetoothGattService bluetoothGattService = (BluetoothGattService) it.next();
                    // A service with no characteristics counts as an incomplete discovery. The
                    // cache is cleared and discovery runs again, within the same attempt limit.
                    if (bluetoothGattService.getCharacteristics() == null
                            || bluetoothGattService.getCharacteristics().isEmpty()) {
                        allCharacteristicsDiscovered = false;
                        break;
                    }
                }
                if (allCharacteristicsDiscovered == false) {
                    // Services discovered, but characteristics not. Retrying.
                    refreshServiceList();
                    return;
                }

                // The pending timeout is cancelled only once the result is accepted, so an
                // incomplete list still leaves a retry pending.
                cancelDelayedDiscovery();

                // Looks at the services and characteristics present on the connected device.
                // Specific device profiles can be set according the support of any services.
                profileManager.setServiceList(serviceList);

                BleConnectionService.this.onServicesDiscovered();
            }
        }

        /**
         * When GATT client requests to a remote device to read from a given {@code
         * BluetoothGattCharacteristic}
         *
         * @param gatt a GATT client corresponding to the remote device
         * @param characteristic an original characteristic read from the associated remote device
         * @param status {@code BluetoothGatt.GATT_SUCCESS} if the read operation was completed
         *               successfully, or an appropriate error code
         */
        @Override
        public final void onBLECharacteristicRead(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
            if (!isResponseHandleable(gatt, currentRequest)) {
                return;
            }

            boolean success = status == BluetoothGatt.GATT_SUCCESS;
            // A retry needs the link to still be up, a non-null value and a status other than 0
            // and 6. Combined with awaitingResponse, that gives at most one re-send per request.
            boolean shouldRetry = characteristic.getValue() != null && status != 6
                    && connectionState.isConnected() && status != 0;
            if (shouldRetry && awaitingResponse) {
                // Retry a failed read once
                awaitingResponse = false;

                currentRequest.process(gattWrapper.getGatt());

            } else {
                currentRequest.logRequestComplete(success);
                if (currentRequest instanceof CharacteristicRequest) {
                    CharacteristicRequest request = (CharacteristicRequest) currentRequest;
                    try {
                        request.requestComplete(characteristic, success);
                    } catch (BleInvalidRequestResponseException e) {
                        // A response the request rejects restarts the link. currentRequest stays
                        // set, and the queue is cleared on the next connect.
                        restartConnection();
                        return;
                    }
                } else {
                    // Reads and writes of characteristics only ever complete
                    // CharacteristicRequest. Any other type is treated as a programming error.
                    throw new IllegalArgumentException("Request completed for unknown request class "
                            + currentRequest.getClass().getSimpleName());
                }

                // Cleared before processRequestQueue, because the queue refuses to start anything
                // while a request is current.
                currentRequest = null;
                processRequestQueue();
            }
        }

        /**
         * Called when gatt client requests to a remote device write to a given {@code
         * BluetoothGattCharacteristic}
         *
         * @param gatt a GATT client corresponding to the remote device
         * @param characteristic an original characteristic read from the associated remote
         *                       device
         * @param status {@code BluetoothGatt.GATT_SUCCESS} if the write operation was completed
         *               successfully, or an appropriate error code
         */
        @Override
        public final void onBLECharacteristicWrite(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
            if (!isResponseHandleable(gatt, currentRequest)) {
                return;
            }

            boolean success = status == BluetoothGatt.GATT_SUCCESS;
            currentRequest.logRequestComplete(success);
            if (currentRequest instanceof CharacteristicRequest) {
                CharacteristicRequest request = (CharacteristicRequest) currentRequest;
                try {
                    request.requestComplete(characteristic, success);
                } catch (BleInvalidRequestResponseException e) {
                    restartConnection();
                    return;
                }
            } else {
                throw new IllegalArgumentException("Request completed for unknown request class "
                        + currentRequest.getClass().getSimpleName());
            }

            currentRequest = null;
            processRequestQueue();
        }

        /**
         * The notifications sent by the remote BLE device.
         *
         * @param gatt {@code BluetoothGatt} on which the notification is received
         * @param serviceUUID service {@code UUID} that holds the characteristic
         * @param characteristicUUID characteristic {@code UUID}
         * @param value The notification value
         */
        @Override
        public final void onBLECharacteristicChanged(BluetoothGatt gatt, UUID serviceUUID,
                UUID characteristicUUID, byte[] value) {

            // Notifications bypass the request queue and need no current request.
            profileManager.sendNotificationToProfile(serviceUUID, characteristicUUID, value);
        }

        @Override
        public final void onBLEDescriptorWrite(BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor, int status) {
            if (!isResponseHandleable(gatt, currentRequest)) {
                return;
            }

            // Writing the client characteristic config descriptor enables notifications. That
            // request is a CharacteristicRequest, so it completes with the owning characteristic.
            if (Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION.equals(descriptor.getUuid())) {
                BluetoothGattCharacteristic c = descriptor.getCharacteristic();
                boolean success = status == BluetoothGatt.GATT_SUCCESS;
                currentRequest.logRequestComplete(success);
                if (currentRequest instanceof CharacteristicRequest) {
                    CharacteristicRequest request = (CharacteristicRequest) currentRequest;
                    try {
                        request.requestComplete(c, success);
                    } catch (BleInvalidRequestResponseException e) {
                        restartConnection();
                        return;
                    }
                } else {
                    throw new IllegalArgumentException("Request completed for unknown request class "
                            + currentRequest.getClass().getSimpleName());
                }

                currentRequest = null;
                processRequestQueue();

            } else {
                // This is the result from a descriptor write
                boolean success = status == BluetoothGatt.GATT_SUCCESS;
                currentRequest.logRequestComplete(success);
                if (currentRequest instanceof DescriptorRequest) {
                    DescriptorRequest request = (DescriptorRequest) currentRequest;
                    try {
                        request.requestComplete(descriptor);
                    } catch (BleInvalidRequestResponseException e) {
                        restartConnection();
                        return;
                    }
                } else {
                    throw new IllegalArgumentException("Request completed for unknown request class "
                            + currentRequest.getClass().getSimpleName());
                }

                currentRequest = null;
                processRequestQueue();
            }

        }

        @Override
        public final void onBLEDescriptorRead(BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor, int status) {
            if (!isResponseHandleable(gatt, currentRequest)) {
                return;
            }

            // Same single-retry rule as characteristic reads.
            boolean shouldRetry = connectionState.isConnected()
                    && descriptor.getValue() != null && status != 6 && status != 0;

            if (shouldRetry && awaitingResponse) {
                // Retry a failed read once
                awaitingResponse = false;

                currentRequest.process(gattWrapper.getGatt());
            } else {
                boolean success = status == BluetoothGatt.GATT_SUCCESS;
                currentRequest.logRequestComplete(success);
                if (currentRequest instanceof DescriptorRequest) {
                    DescriptorRequest request = (DescriptorRequest) currentRequest;
                    try {
                        request.requestComplete(descriptor);
                    } catch (BleInvalidRequestResponseException e) {
                        restartConnection();
                        return;
                    }
                } else {
                    throw new IllegalArgumentException("Request completed for unknown request class "
                            + currentRequest.getClass().getSimpleName());
                }

                currentRequest = null;
                processRequestQueue();
            }
        }

        /**
         * Determines whether or not the received data on the remote BLE device is for this {@code
         * BluetoothGatt} and whether or not there is a present request for it.
         *
         * @param gatt a GATT client corresponding to the remote device which responded and
         *             retrieved the data.
         * @param request current request processing data.
         *
         * @return Returns {@code true} if the data is for this device or  {@code false} otherwise.
         */
        private boolean isResponseHandleable(BluetoothGatt gatt, Request request) {
            // Both checks guard against late callbacks: one from a different GATT object, or one
            // arriving after the queue was cleared.
            if (!gattWrapper.compare(gatt)) {
                return false;
            }

            if (request == null) {
                return false;
            }

            return true;
        }

        /**
         * Called when a connection has been lost. It tries to reconnect
         */
        private void tearDownAndReconnect() {
            // Profiles are marked disconnected and their notifications dropped before
            // reconnecting, so they re-register on the next discovery.
            connectionState.setConnected(false);
            profileManager.setProfilesDisconnected();
            profileManager.clearProfileNotifications();

            // Reconnects on the existing GATT object instead of opening a new one.
            gattWrapper.connectGatt();
        }

        private void closeAndExplicitConnect(String devAddr) {
            // Closing first releases the old client, so connectToDevice opens a new GATT rather
            // than reusing it.
            gattWrapper.closeGatt();
            connectToDevice(devAddr);
        }
    };

    /**
     * Re-runs discovery when no result arrives in time. Each run counts as an attempt.
     */
    private final Runnable discoveryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Service discovery timed out, try again
            startDiscovery();
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();

        // Initialize the system's Bluetooth resources using the instance of the system service.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = new AndroidBluetoothAdapter();

        // Single worker thread for all GATT work. The callback and scanner need it, so it is
        // created before them.
        gattExecutor = WakefulExecutor.create(this, "GATT THREAD");

        connectionState.registerListener(this);
        bleScanner = new BleScanner(gattExecutor, bluetoothAdapter);
        gattCallback.executor = gattExecutor;

        requestQueue = new RequestQueue(this);
        // The profile manager is built with the queue and executor, so requests it posts reach
        // onRequestQueueChanged.
        profileManager = new ProfileManager(this, requestQueue, gattExecutor, this);

        // Holds the last connected address used for reconnects after a restart.
        preferences = PreferenceManager.getDefaultSharedPreferences(BleConnectionService.this);

        onCreateConnectionService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The method corresponds to {@code Service#onCreate()}.
     *
     * @see #onCreate()
     */
    public void onCreateConnectionService() {
    }

    /**
     * The method corresponds to {@code Service#onDestroy()}.
     * <p>
     * It is called at the end of {@code onDestroy()}, after the gatt executor has been closed.
     *
     * @see #onDestroy()
     */
    public void onDestroyConnectionService() {
    }

    /**
     * This callback is called when the Bluetooth GATT services of the remote device have been
     * discovered and handed to the profile manager.
     *
     * @see BluetoothGatt#discoverServices()
     */
    public void onServicesDiscovered() {
    }

    public void onDeviceBondEstablished() {
    }

    public void onDeviceBondFailed(int reason) {
    }

    public void onNewConnectionServiceIntent(Intent intent) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Stop scanning and release the GATT client before the executor goes away.
        bleScanner.scanCancelled();
        gattWrapper.closeGatt();

        // Set to null after closing, so the public entry points see it and return early.
        if (gattExecutor != null) {
            gattExecutor.close();
            gattExecutor = null;
        }

        // Unregisters the listener that onCreate registered.
        connectionState.listeners.remove(this);

        profileManager.release();

        onDestroyConnectionService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Check if intent is null, perhaps our process was restarted
        if (intent != null) {
            // The intent is copied so it can be read later on the gatt thread.
            final Intent localIntent = new Intent(intent);
            gattExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = localIntent;
                    String action;
                    Bundle extras;

                    // Unwrap intents forwarded through sendIntentToConnectionService()
                    while (true) {
                        action = mIntent.getAction();
                        extras = mIntent.getExtras();

                        if (TextUtils.isEmpty(action)) {
                            return;
                        }

                        // Only actions this class does not handle reach the subclass hook. Wrapper
                        // intents are unwrapped below, so the hook sees the inner intent.
                        if (!"com.velnenor.smartwear.ble.action.CONNECT".equals(action)
                                && !"com.velnenor.smartwear.ble.action.DISCONNECT".equals(action)
                                && !"com.velnenor.smartwear.ble.action.BOND_ESTABLISHED".equals(action)
                                && !"com.velnenor.smartwear.ble.action.BOND_FAILED".equals(action)
                                && !"com.velnenor.smartwear.ble.action.LOST_BOND".equals(action)
                                && !"com.velnenor.smartwear.accessory.CONNECTION_SERVICE_INTENT".equals(action)
                                && !"com.velnenor.smartwear.ble.action.FORGET".equals(action)) {
                            onNewConnectionServiceIntent(mIntent);
                        }

                        if (!"com.velnenor.smartwear.accessory.CONNECTION_SERVICE_INTENT".equals(action)) {
                            break;
                        }
                        // The forwarded intent is unwrapped layer by layer until it is not a
                        // wrapper. A wrapper with no inner intent throws NullPointerException at
                        // getAction.
                        mIntent = mIntent.getParcelableExtra("intent");
                    }

                    // Without extras, only DISCONNECT and FORGET are acted on. Every other action
                    // needs a device address.
                    if (extras == null) {
                        if ("com.velnenor.smartwear.ble.action.DISCONNECT".equals(action)) {
                            disconnect();
                        } else if ("com.velnenor.smartwear.ble.action.FORGET".equals(action)) {
                            forgetDevice();
                        }
                        return;
                    }

                    if (!extras.containsKey("device_address")) {
                        return;
                    }
                    String deviceAddress = extras.getString("device_address");

                    if (TextUtils.isEmpty(deviceAddress)) {
                        return;

                    } else if ("com.velnenor.smartwear.ble.action.CONNECT".equals(action)) {
                        connectToDevice(deviceAddress);

                    } else if ("com.velnenor.smartwear.ble.action.BOND_ESTABLISHED".equals(action)) {

                        // If the bond is for the connected device, the stalled current request is
                        // sent again. Otherwise the service connects to the bonded address.
                        if (!connectionState.isConnected(
                                ) || !TextUtils.equals(gattWrapper.getGattDeviceAddress(),
                                        deviceAddress)) {
                            connectToDevice(deviceAddress);
                        } else {
                            processCurrentRequest();
                        }

                        onDeviceBondEstablished();

                    } else if ("com.velnenor.smartwear.ble.action.BOND_FAILED".equals(action)) {
                        // -1 is passed when no reason extra is present.
                        int reason = mIntent.getIntExtra("reason", -1);
                        onDeviceBondFailed(reason);

                    } else if ("com.velnenor.smartwear.ble.action.DISCONNECT".equals(action)) {
                        disconnectFromDevice(deviceAddress);

                    } else if ("com.velnenor.smartwear.ble.action.LOST_BOND".equals(action)) {
                        // Clearing the stored address stops automatic reconnects to this device.
                        storeDeviceAddress(null);
                        disconnect();
                    }
                }
            });

        } else {
            // We are probably running as background and system killed us, try to restore connection
            connectToDevice(getLastDeviceAddress(this));
        }

        // Sticky, so the system restarts the service and the branch above restores the link.
        return START_STICKY;
    }

    /**
     * Connects to the remote device with the given address. If the device type is unknown the
     * device is scanned for first. When a connection is attempted, the address is stored in the
     * shared preferences as the last connected device. If the device is already connected,
     * nothing is done.
     *
     * @param address of the remote device
     */
    public final void connectToDevice(final String address) {
        if (gattExecutor == null) {
            return;
        }
        // Calls from other threads are re-posted to the gatt thread.
        if (gattExecutor.isExecutorThread(Thread.currentThread()) == false) {
            gattExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    connectToDevice(address);
                }
            });
            return;
        }

        if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // With Bluetooth off, only the address is stored, so a later connect() can pick it up.
            storeDeviceAddress(address);

        } else {

            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);

            // Same device and already in the system's GATT connected list: nothing to do. A
            // different wrapped device is disconnected first.
            if (bluetoothDevice.equals(gattWrapper.getGattDevice())) {
                if (bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
                        .contains(bluetoothDevice)) {
                    // Already connected
                    return;
                }
            } else if (gattWrapper.getGattDevice() != null) {
                disconnectFromDevice(gattWrapper.getGattDeviceAddress());
            }

            // An unknown device type means the stack has not seen the device yet, so it is scanned
            // for first and connected from the scan result.
            if (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                scanAttempts = 0;
                scanForDevice(address);
            } else {
                if (isAllowedToConnect()) {
                    gattWrapper.openGatt(this, bluetoothDevice, gattCallback);
                }
                // The address is stored even when isAllowedToConnect refuses.
                storeDeviceAddress(address);
            }
        }
    }

    public boolean isAllowedToConnect() {
        return true;
    }

    final void scanForDevice(final String address) {
        // Up to 5 tries to start a scan. An IllegalStateException from the scanner counts as a
        // failed try. scanAttempts is shared with onCancel, so cancelled scans draw on the same
        // budget.
        while (scanAttempts < 5) {
            scanAttempts++;
            try {
                BleScanner$BleScannerCallback callback = new BleScanner$BleScannerCallback() {
                    @Override
                    public void onDeviceFound(BleDevice device) {
                        scanAttempts = 0;
                        connectToDevice(device.address);
                    }

                    @Override
                    public void onCancel() {
                        scanForDevice(address);
                    }
                };
                bleScanner.checkCommonParameters(callback);
                if (TextUtils.isEmpty(address)
                        || !android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) {
                    throw new IllegalArgumentException("Illegal Bluetooth device address "
                            + address);
                }
                bleScanner.setScanTarget(address, callback);
                bleScanner.doScan(true);
                return;
            } catch (IllegalStateException e) {
                // Try again
            }

        }

        // Only on API level 19: after 5 failed tries, a direct connect is attempted anyway.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
            if (bluetoothDevice != null) {
                if (isAllowedToConnect()) {
                    gattWrapper.openGatt(this, bluetoothDevice, gattCallback);
                }
                storeDeviceAddress(address);
            }
        }
    }

    final void disconnectFromDevice(String address) {
        // Only disconnect if the address belongs to the current GATT device.
        if (!TextUtils.equals(gattWrapper.getGattDeviceAddress(), address)) {
            return;
        } else {
            disconnect();
        }
    }

    @Override
    public final void connect() {
        connectToDevice(getLastDeviceAddress(this));
    }

    /**
     * If a connection is already established, it will be disconnected and the gatt-client will
     * be closed.
     */
    @Override
    public final void disconnect() {
        if (gattExecutor == null) {
            return;
        }
        if (gattExecutor.isExecutorThread(Thread.currentThread()) == false) {
            gattExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    disconnect();
                }
            });
            return;
        }

        // The timeout is cancelled first, so discovery does not restart on a closed GATT.
        cancelDelayedDiscovery();

        gattWrapper.closeGatt();

        profileManager.setProfilesDisconnected();
        connectionState.setConnected(false);
    }

    /**
     * Removes the bond with the connected device and disconnects from it.
     * The last connected device address will be set to null.
     */
    public final void forgetDevice() {
        if (gattExecutor == null) {
            return;
        }
        if (gattExecutor.isExecutorThread(Thread.currentThread()) == false) {
            gattExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    forgetDevice();
                }
            });
            return;
        }

        storeDeviceAddress(null);

        // The bond is removed before disconnecting, while the device is still wrapped.
        if (gattWrapper.isBonded()) {
            gattWrapper.removeDeviceBond();
        }

        disconnect();
    }

    @Override
    public final boolean restartConnection() {
        if (!connectionState.isConnected()) {
            return false;
        }

        // Uses nanoTime so wall-clock changes do not affect the window. Restarts are counted while
        // each comes within 2 min of the previous one.
        if (System.nanoTime() - lastRestartTime > restartWindowNanos) {
            restartCount = 0;
        }

        lastRestartTime = System.nanoTime();
        restartCount++;

        // The sixth restart in the window closes the connection instead of reconnecting, and the
        // counter is reset.
        if (restartCount > 5) {
            // Too many consecutive restarts, drop the connection
            restartCount = 0;
            lastRestartTime = 0;
            disconnect();
            return true;
        }

        // Only disconnects. The resulting disconnect callback then runs tearDownAndReconnect.
        gattWrapper.disconnectGatt();
        return true;

    }

    public static String getLastDeviceAddress(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("pref_last_connected_device_address", null);
    }

    @Override
    public final void registerListener(ConnectionProvider.ConnectionListener listener) {
        connectionState.registerListener(listener);
    }

    /**
     * Determines whether this service is connected to a remote device.
     *
     * @return {@code true} if the remote device is connected.
     */
    @Override
    public final boolean isConnected() {
        return connectionState.isConnected();
    }

    final void clearRequestQueue() {
        // The in-flight request is dropped too, so a late response for it is ignored by
        // isResponseHandleable.
        currentRequest = null;
        requestQueue.requests.clear();
    }

    /**
     * Takes the next request from the queue and processes it, unless a request is
     * currently being processed.
     */
    final void processRequestQueue() {

        // Nothing is sent without an open GATT client. The queued requests stay.
        if (gattWrapper.getGatt() == null) {
            return;

        }
        if (currentRequest != null) {
            return;
        }

        if (!requestQueue.requests.isEmpty()) {
            // Checked on the gatt thread, so the queue cannot empty between the check and poll.
            currentRequest = requestQueue.requests.isEmpty()
                    ? null : (Request) requestQueue.requests.poll();
            processCurrentRequest();
        }
    }

    final void processCurrentRequest() {
        if (gattExecutor.isExecutorThread(Thread.currentThread()) == false) {
            gattExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    processCurrentRequest();
                }
            });

        } else if (gattWrapper != null && currentRequest != null) {
            // Each send re-arms the single retry.
            awaitingResponse = true;
            currentRequest.process(gattWrapper.getGatt());
        }
    }

    /**
     * Called when queue request has changed.
     */
    @Override
    public final void onRequestQueueChanged() {
        if (gattExecutor == null) {
            return;
        }
        // Always posted, even from the gatt thread, so the queue is processed after the caller
        // returns.
        gattExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processRequestQueue();
            }
        });
    }

    /**
     * Refreshing the list of services. This starts like the {@code
     * BleConnectionService#startDiscovery} but also clears any pending requests.
     *
     * @return true if refresh is being performed.
     * @see BleConnectionService#startDiscovery()
     */
    public final boolean refreshServiceList() {
        // Returns false without clearing anything when there is no live connection.
        if (gattWrapper.getGatt() == null || !connectionState.isConnected()) {

            return false;

        } else {
            clearRequestQueue();
            gattWrapper.clearServiceCache();
            startDiscovery();
        }

        return true;
    }

    final void startDiscovery() {
        // After 5 attempts on this connection, the link is restarted. That is refused when not
        // connected.
        if (discoveryAttempts >= 5) {
            restartConnection();
            return;
        }

        // discoverServices is only called while the system reports the device connected. Otherwise
        // no attempt is counted and no timeout is posted.
        if (gattWrapper.getGattDevice() != null && bluetoothManager
                .getConnectionState(gattWrapper
                        .getGattDevice(), BluetoothProfile.GATT)
                == BluetoothProfile.STATE_CONNECTED) {
            discoveryAttempts++;
            gattWrapper.getGatt().discoverServices();

            // Try again if no result arrives in time
            postDelayedDiscovery(30000);
        }
    }

    final void postDelayedDiscovery(int delayMillis) {
        // Only one discovery timeout is ever pending.
        cancelDelayedDiscovery();
        gattExecutor.executeDelayed(discoveryTimeoutTask, delayMillis);
    }

    final void cancelDelayedDiscovery() {
        gattExecutor.cancelDelayedExecutions(discoveryTimeoutTask);
    }

    public final void runOnGattThreadDelayed(Runnable run, int delayMillis) {
        gattExecutor.executeDelayed(run, delayMillis);
    }

    /**
     * Calls the listener on the gatt thread, with whether the device is bonded, once no bonding
     * is in progress: a bonded link is encrypted by the system, an unbonded one is not.
     */
    public final void awaitEncryption(final ChangeListener listener) {
        gattExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = gattWrapper.getGattDevice();
                if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    runOnGattThreadDelayed(this, 1000);
                } else {
                    listener.onChange(gattWrapper.isBonded());
                }
            }
        });
    }

    protected static boolean isBondingNeededBeforeServiceDiscovery() {
        return false;
    }

    public boolean isForceDiscoveryNeeded() {
        return false;
    }

    /**
     * Method to get the current device address which the GATT is connected to.
     *
     * @return the current device address.
     */
    @Override
    public final String getAddress() {
        BluetoothDevice mBluetoothDevice = gattWrapper.getGattDevice();
        return mBluetoothDevice == null ? null : mBluetoothDevice.getAddress();
    }

    final void storeDeviceAddress(String address) {
        // Null removes the stored reconnect target. apply writes asynchronously.
        preferences.edit().putString("pref_last_connected_device_address", address).apply();
    }

    public static void sendIntentToConnectionService(Context context, Intent intent) {
        // Wraps the intent so onStartCommand unwraps it and also passes it to
        // onNewConnectionServiceIntent. setPackage keeps delivery within this app.
        Intent i = new Intent("com.velnenor.smartwear.accessory.CONNECTION_SERVICE_INTENT");
        i.setPackage(context.getPackageName());
        i.putExtra("intent", intent);
        context.startService(i);
    }

    private static String statusToStr(int status) {
        // Produces for example "GATT_ERROR 0x85 (133)", or just "0x16 (22)" for codes with no
        // name.
        String ret = "";
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ret = "GATT_SUCCESS ";
        } else if (status == BluetoothGatt.GATT_FAILURE) {
            ret = "GATT_FAILURE ";
        } else if (status == 129) {
            ret = "GATT_INTERNAL_ERROR ";
        } else if (status == 133) {
            ret = "GATT_ERROR ";
        } else if (status == BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED) {
            ret = "GATT_REQUEST_NOT_SUPPORTED ";
        }
        ret += String.format("0x%02X (%d)", Integer.valueOf(status), Integer.valueOf(status));
        return ret;
    }

    private static boolean isDisconnectCausedByMalfunctioningSamsungPhone(int status) {
        return status == 133 && Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    @Override
    public final boolean canReconnect() {
        // Reconnect needs a stored, non-empty last address.
        return !TextUtils.isEmpty(getLastDeviceAddress(this));
    }

}
