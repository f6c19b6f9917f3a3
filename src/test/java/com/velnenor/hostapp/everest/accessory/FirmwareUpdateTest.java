/*
 * Tests firmware updates over the air. The first test drives a complete update on a simulated band
 * whose two versions are older than the app's images, from the connect intent through the
 * start-update intent, and records every state FotaController reports. The second test runs only
 * the controller and the main looper to check the timeout for a stalled transfer. The controller
 * is fetched from the application when the test instance is created, so the listener and status
 * checks see the instance the service uses. tearDown drains the GATT executor and destroys the
 * service only when the test built one.
 */
package com.velnenor.hostapp.everest.accessory;

import static com.velnenor.hostapp.everest.accessory.BandRadio.await;
import static com.velnenor.hostapp.everest.accessory.BandRadio.awaitAsTimePasses;
import static com.velnenor.smartwear.fota.FotaState.FOTA_COMPLETE;
import static com.velnenor.smartwear.fota.FotaState.FOTA_FAILED;
import static com.velnenor.smartwear.fota.FotaState.FOTA_NEW_FIRMWARE_AVAILABLE;
import static com.velnenor.smartwear.fota.FotaState.FOTA_NOT_RUNNING;
import static com.velnenor.smartwear.fota.FotaState.FOTA_PREPARING_TO_TRANSFER;
import static com.velnenor.smartwear.fota.FotaState.FOTA_TRANSFERRING;
import static com.velnenor.smartwear.fota.FotaState.FOTA_VALIDATING_IMAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.stub.band.Band;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private static final String ADDRESS = "D4:7C:8D:6A:3E:11";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run for each test instance, after the runner has set up the application.
     */
    private final FotaController fota = (FotaController) app.getSystemService("swap_feature_fota");
    private ServiceController<EverestConnectionService> service;

    @After
    public void tearDown() throws Exception {
        // The stall test never builds a service, so this field stays null there.
        if (service != null) {
            // The GATT thread finishes its queued work before the service goes.
            final CountDownLatch drained = new CountDownLatch(1);
            service.get().gattExecutor.execute(drained::countDown);
            drained.await(5, TimeUnit.SECONDS);
            service.destroy();
        }
    }

    @Test
    public void updateStartedFromTheNotificationRunsOnceToItsEndOnTheBand() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        // The sticky battery broadcast gives the phone the level that the start intent's battery
        // check reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80));
        final Band band = new Band(app.getResources().getStringArray(R.array.device_names)[0]);
        // Both versions are set below the 1.0.0 images, so the check finds two pending updates.
        band.setVersion(EverestDisProfile.heartRateSensorVersionUuid, "0.9.0");
        band.setVersion(DisHelper.firmwareRevision, "0.9.0");
        BandRadio radio = new BandRadio(app, band, ADDRESS);
        final List<FotaState> states = new CopyOnWriteArrayList<>();
        // Registered before the service is created, so the earliest states are recorded as well.
        fota.registerOnFotaStateChangeListener(status -> states.add(status.state));
        service = Robolectric.buildService(EverestConnectionService.class).create();
        service.get().onStartCommand(new Intent("com.velnenor.smartwear.ble.action.CONNECT")
                .putExtra("device_address", ADDRESS), 0, 1);
        await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        radio.answerScan();
        // The check finds the heart rate sensor and application images newer than the band's.
        await(() -> fota.getPendingFotaUpdates().size() == 2);

        // "Update" in the notification: its intent, which checks the batteries and starts the
        // next update as the card does.
        service.get().onStartCommand(new Intent(app, EverestConnectionService.class)
                .setAction("ACTION_START_FOTA"), 0, 2);
        // The heart rate sensor image is awaited first; its verified version readies the
        // application image, which is awaited next.
        awaitAsTimePasses(() -> "1.0.0".equals(version(band, EverestDisProfile.heartRateSensorVersionUuid)));
        awaitAsTimePasses(() -> "1.0.0".equals(version(band, DisHelper.firmwareRevision)));
        // Only the first twelve recorded states are compared below, so any states reported after
        // completion do not affect the result.
        awaitAsTimePasses(() -> states.contains(FOTA_COMPLETE));
        // Each image: the bridge's start, the transfer's start (once), the transfer, and the
        // validation while the band restarts; the heart rate sensor's verified version readies
        // the application image.
        assertEquals(Arrays.asList(FOTA_NOT_RUNNING, FOTA_NEW_FIRMWARE_AVAILABLE,
                FOTA_PREPARING_TO_TRANSFER, FOTA_PREPARING_TO_TRANSFER, FOTA_TRANSFERRING,
                FOTA_VALIDATING_IMAGE, FOTA_PREPARING_TO_TRANSFER, FOTA_PREPARING_TO_TRANSFER,
                FOTA_PREPARING_TO_TRANSFER, FOTA_TRANSFERRING, FOTA_VALIDATING_IMAGE, FOTA_COMPLETE),
                states.subList(0, 12));
    }

    @Test
    public void aStalledTransferFailsAfter30Seconds() {
        fota.setFotaStatus(new FotaStatus(FOTA_TRANSFERRING, 40));
        // The stall timer runs on the main looper, so idleFor advances it: after 29 seconds the
        // update is still running, and one more second reaches 30 and fails it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(fota.isFotaRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FOTA_FAILED, fota.fotaStatus.state);
    }

    private static String version(Band band, UUID part) {
        // The band holds the version as string bytes, decoded here with the platform default
        // charset.
        return new String(band.value(part));
    }
}
