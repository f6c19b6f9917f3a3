/*
 * Drives a BleConnectionService subclass against a simulated band and follows the connection flow
 * end to end. setUp builds a BandRadio that answers scans for ADDRESS and creates the service.
 * connect() sends the CONNECT intent, waits until both profiles report connected and keeps the
 * first BluetoothGatt the shadow device created. The first test wires a ConnectionController to
 * the service and follows reads, notifications, a dropped link and a disconnect; the second shows
 * the event profile holding back events until its listeners are ready.
 */
package com.velnenor.smartwear.ble.base.connection;

import static com.velnenor.hostapp.everest.accessory.BandRadio.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import com.velnenor.hostapp.everest.accessory.BandRadio;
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

import com.velnenor.stub.band.Band;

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
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionServiceTest {

    /**
     * Used for the radio, as the CONNECT intent's device_address and for the simulated
     * disconnection, so all three refer to the same band.
     */
    private static final String ADDRESS = "C0:11:22:33:44:55";

    /**
     * A connection service with the battery and AHS event profiles, connecting them all once the
     * services are discovered.
     */
    public static class TestConnectionService extends BleConnectionService {
        final BasProfile basProfile = new BasProfile();
        /**
         * HARDWARE is the one code given here, and holdsBackEventsUntilListenersAreReady shows
         * HARDWARE events waiting for setEventListenersReady while TAP events pass at once.
         */
        final AhsEventProfile eventProfile = new AhsEventProfile(Collections.singletonList(AhsEvent.Code.HARDWARE));

        @Override
        public void onCreateConnectionService() {
            profileManager.addProfile(basProfile);
            profileManager.addProfile(eventProfile);
        }

        @Override
        public void onServicesDiscovered() {
            // Marks every profile connected straight after discovery; connect() waits for exactly
            // this through isProfileConnected on both profiles.
            profileManager.setAllProfilesConnected(null);
        }

        /**
         * These callbacks stay empty because the tests watch connection state through
         * ConnectionController's listener and the profiles' own state.
         */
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

    private ServiceController<TestConnectionService> serviceController;
    private TestConnectionService service;
    private final Band band = new Band("band");
    private BandRadio radio;
    /**
     * Filled by connect() and used to simulate a dropped link and to check that the client ends up
     * closed.
     */
    private BluetoothGatt gatt;

    @Before
    public void setUp() {
        radio = new BandRadio(RuntimeEnvironment.getApplication(), band, ADDRESS);
        radio.answerScan();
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
        // Without a provider the controller reports no connection, and restartConnection returns
        // false.
        assertFalse(controller.isConnected());
        assertFalse(controller.restartConnection());
        // The provider and its listener are wired by hand; every later state change reaches states
        // only through providerListener.
        controller.provider = service;
        service.registerListener(controller.providerListener);
        // Copy-on-write lists let the test thread poll sizes in awaitSize while callbacks add
        // entries.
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

        final List<Object> reads = new CopyOnWriteArrayList<>();
        service.basProfile.requestReadBatteryLevel(new ReadRequestResponseListener() {
            @Override
            public void onResponse(boolean success, Object level) {
                reads.add(success);
                reads.add(level);
            }
        });
        awaitSize(reads, 2);
        // The read reports success with 80, the band's level before setBatteryLevel changes it.
        assertEquals(Arrays.<Object>asList(true, 80), reads);

        final List<Object> levels = new CopyOnWriteArrayList<>();
        service.basProfile.registerBatteryLevelListener(new BasProfile$BatteryChangeListener() {
            @Override
            public void onChange(Object level) {
                levels.add(level);
            }
        });
        // Waiting for the subscription first means the level change is made only once
        // notifications for it are enabled, so the listener cannot miss it.
        await(() -> band.isSubscribed(BasHelper.batteryLevel));
        band.setBatteryLevel(42);
        awaitSize(levels, 1);
        assertEquals(Arrays.<Object>asList(42), levels);

        // A lost link is reconnected on the same client; the shadow connects again at once.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        awaitSize(states, 3);
        // The drop reports false and the reconnection reports true, after the first true from
        // connecting.
        assertEquals(Arrays.asList(true, false, true), states);
        assertTrue(controller.isConnected());

        controller.disconnect();
        awaitSize(states, 4);
        assertEquals(Arrays.asList(true, false, true, false), states);
        assertFalse(controller.isConnected());
        // An explicit disconnect reports false and closes the same client that was reused on
        // reconnection.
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
        // Both codes share one listener, so received shows the order in which events were
        // delivered.
        service.eventProfile.registerEventListener(null, AhsEvent.Code.HARDWARE, listener);
        service.eventProfile.registerEventListener(null, AhsEvent.Code.TAP, listener);
        await(() -> band.isSubscribed(AhsHelper.characteristic0201));

        band.sendEvent(Band.EVENT_HARDWARE, 0x02, 0, 0, 0);
        band.sendEvent(Band.EVENT_TAP, 0x00);
        // The TAP event arrives even though it was sent second; the HARDWARE event is held.
        awaitSize(received, 1);
        assertEquals(Arrays.<Object>asList(AhsEvent.Code.TAP), received);

        service.eventProfile.setEventListenersReady(true);
        awaitSize(received, 2);
        // Declaring the listeners ready releases the held HARDWARE event, so it lands after TAP.
        assertEquals(Arrays.<Object>asList(AhsEvent.Code.TAP, AhsEvent.Code.HARDWARE), received);
    }

    /** Connects the service to the band and waits until the profiles are connected. */
    private void connect() throws Exception {
        // Calls onStartCommand directly, with flags 0 and start id 1, rather than starting the
        // service through the system.
        service.onStartCommand(new Intent("com.velnenor.smartwear.ble.action.CONNECT")
                .putExtra("device_address", ADDRESS), 0, 1);
        await(() -> service.basProfile.isProfileConnected() && service.eventProfile.isProfileConnected());
        gatt = shadowOf(radio.device).getBluetoothGatts().get(0);
    }

    private static void awaitSize(final List<?> list, final int size) throws Exception {
        // Waits for at least size entries; the exact contents are checked by the assertion that
        // follows, so any extra entries still show up there.
        await(() -> list.size() >= size);
    }
}
