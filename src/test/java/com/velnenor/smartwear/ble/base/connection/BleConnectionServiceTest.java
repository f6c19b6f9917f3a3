package com.velnenor.smartwear.ble.base.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velnenor.smartwear.ble.Descriptor;
import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileStatus;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionStateChangeListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.bas.BasProfile;
import com.velnenor.smartwear.ble.profile.bas.BasProfile$BatteryChangeListener;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionServiceTest {

    private static final String ADDRESS = "C0:11:22:33:44:55";

    /**
     * A connection service with the battery and AHS event profiles, connecting them all once the
     * services are discovered.
     */
    public static class TestConnectionService extends BleConnectionService {
        final BasProfile basProfile = new BasProfile();
        final AhsEventProfile eventProfile = new AhsEventProfile(Collections.singletonList(AhsEvent.Code.HARDWARE));

        @Override
        public void onCreateConnectionService() {
            profileManager.addProfile(basProfile);
            profileManager.addProfile(eventProfile);
        }

        @Override
        public void onServicesDiscovered() {
            profileManager.setAllProfilesConnected(null);
        }

        @Override
        public void onConnect() {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onProfileConnected(BleProfile profile, BleProfileStatus status) {
        }

        @Override
        public void onProfileDisconnected(BleProfile profile) {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceController<TestConnectionService> serviceController;
    private TestConnectionService service;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic batteryLevel;
    private BluetoothGattCharacteristic events;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        serviceController = Robolectric.buildService(TestConnectionService.class).create();
        service = serviceController.get();
    }

    @After
    public void tearDown() {
        serviceController.destroy();
    }

    @Test
    public void connectsReadsAndReceivesNotificationsThroughProfiles() throws Exception {
        ConnectionController controller = new ConnectionController();
        assertFalse(controller.isConnected());
        assertFalse(controller.restartConnection());
        controller.provider = service;
        service.registerListener(controller.providerListener);
        final List<Boolean> states = new CopyOnWriteArrayList<>();
        controller.registerListener(new ConnectionStateChangeListener() {
            @Override
            public void onChange(Boolean connected) {
                states.add(connected);
            }
        });

        connect();
        assertTrue(controller.isConnected());
        assertEquals(Arrays.asList(true), states);

        batteryLevel.setValue(new byte[]{57});
        final List<Object> reads = new CopyOnWriteArrayList<>();
        service.basProfile.requestReadBatteryLevel(new ReadRequestResponseListener() {
            @Override
            public void onResponse(boolean success, Object level) {
                reads.add(success);
                reads.add(level);
            }
        });
        awaitSize(reads, 2);
        assertEquals(Arrays.<Object>asList(true, 57), reads);

        final List<Object> levels = new CopyOnWriteArrayList<>();
        service.basProfile.registerBatteryLevelListener(new BasProfile$BatteryChangeListener() {
            @Override
            public void onChange(Object level) {
                levels.add(level);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                        shadowOf(gatt).getLatestWrittenBytes());
            }
        });
        notifyValue(batteryLevel, 42);
        awaitSize(levels, 1);
        assertEquals(Arrays.<Object>asList(42), levels);

        // A lost link is reconnected on the same client; the shadow connects again at once.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        awaitSize(states, 3);
        assertEquals(Arrays.asList(true, false, true), states);
        assertTrue(controller.isConnected());

        controller.disconnect();
        awaitSize(states, 4);
        assertEquals(Arrays.asList(true, false, true, false), states);
        assertFalse(controller.isConnected());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void holdsBackEventsUntilListenersAreReady() throws Exception {
        connect();
        final List<Object> received = new CopyOnWriteArrayList<>();
        AhsEventProfile.EventListener<AhsEvent> listener = new AhsEventProfile.EventListener<AhsEvent>() {
            @Override
            public void onChange(AhsEvent event) {
                received.add(event.getCode());
            }
        };
        service.eventProfile.registerEventListener(null, AhsEvent.Code.HARDWARE, listener);
        service.eventProfile.registerEventListener(null, AhsEvent.Code.TAP, listener);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                        shadowOf(gatt).getLatestWrittenBytes());
            }
        });

        notifyValue(events, 0x07, 0x02, 0, 0, 0);
        notifyValue(events, 0x00, 0x00);
        awaitSize(received, 1);
        assertEquals(Arrays.<Object>asList(AhsEvent.Code.TAP), received);

        service.eventProfile.setEventListenersReady(true);
        awaitSize(received, 2);
        assertEquals(Arrays.<Object>asList(AhsEvent.Code.TAP, AhsEvent.Code.HARDWARE), received);
    }

    /**
     * Connects the service to a band that serves the battery and AHS event characteristics, and
     * waits until the profiles are connected.
     */
    private void connect() throws Exception {
        service.onStartCommand(new Intent("com.velnenor.smartwear.ble.action.CONNECT")
                .putExtra("device_address", ADDRESS), 0, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(device).getBluetoothGatts().isEmpty();
            }
        });
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        batteryLevel = addService(BasHelper.batteryService, BasHelper.batteryLevel);
        events = addService(AhsHelper.characteristic0200, AhsHelper.characteristic0201);
        shadowOf((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        shadowOf(gatt).notifyConnection(ADDRESS);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.basProfile.isProfileConnected() && service.eventProfile.isProfileConnected();
            }
        });
    }

    private BluetoothGattCharacteristic addService(java.util.UUID serviceUuid, java.util.UUID characteristicUuid) {
        BluetoothGattService gattService = new BluetoothGattService(serviceUuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(gattService);
        return characteristic;
    }

    /**
     * The band notifies a new value, as the system hands it to the app.
     */
    private void notifyValue(BluetoothGattCharacteristic characteristic, int... value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = (byte) value[i];
        }
        characteristic.setValue(bytes);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, bytes);
    }

    private static void awaitSize(final List<?> list, final int size) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        });
    }

    /**
     * Runs the main looper until the condition holds; the GATT work runs on its own thread.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
