/*
 * Exercises the get-moving soft setup against a simulated band. Setup grants the Bluetooth and
 * phone-state permissions, builds a band stub named after the first configured device name, and
 * links it to a fixed address through a BandRadio. It then starts the connection service with a
 * connect intent, waits until a low-energy scan is registered and answers that scan. The test
 * waits for the controller to become available, opens the screen, taps try-it and pauses the
 * activity, each time polling the band's command list for the expected last command. The service
 * is destroyed after every test so that no connection carries over into the next one.
 */
package com.velnenor.hostapp.everest.softsetup.getmoving;

import static com.velnenor.hostapp.everest.accessory.BandRadio.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.BandRadio;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.stub.band.Band;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class GetMovingSoftSetupFragmentActivityTest {

    private static final String ADDRESS = "D4:7C:8D:6A:3E:44";

    private Application app;
    private Band band;
    private ServiceController<EverestConnectionService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without these grants, the connection service can be refused scanning or connecting under
        // the runtime permission model.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_PHONE_STATE);
        band = new Band(app.getResources().getStringArray(R.array.device_names)[0]);
        BandRadio radio = new BandRadio(app, band, ADDRESS);
        service = Robolectric.buildService(EverestConnectionService.class).create();
        // create only runs onCreate and delivers no intent, so onStartCommand is called directly
        // with flags 0 and start id 1.
        service.get().onStartCommand(new Intent("com.velnenor.smartwear.ble.action.CONNECT")
                .putExtra("device_address", ADDRESS), 0, 1);
        // An answer sent before the service has registered a scan callback would reach nobody, so
        // the test waits for one first.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
            }
        });
        radio.answerScan();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void tryItAlertsTheBandUntilTheDialogIsLeft() throws Exception {
        final GetMovingController controller =
                (GetMovingController) app.getSystemService("swap_feature_get_moving");
        // Get Moving is available once the connected band provides its alerts.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.isAvailable();
            }
        });
        ActivityController<GetMovingSoftSetupFragmentActivity> setup =
                Robolectric.buildActivity(GetMovingSoftSetupFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        setup.get().findViewById(R.id.soft_setup_get_moving_try_it_button).performClick();
        // Only the last command is compared, so earlier traffic from connecting does not disturb
        // the check.
        awaitLastCommand(new byte[]{21, 1, 0});

        // Pausing leaves the dialog, and the band must then receive the second command.
        setup.pause();
        awaitLastCommand(new byte[]{21, 0, 0});
    }

    /** Waits until the last command the band got is the given one (manual inactivity alert). */
    private void awaitLastCommand(final byte[] command) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Called again and again by await; an empty list means no command has arrived yet,
                // and it counts as not done instead of being indexed.
                List<byte[]> commands = band.commands();
                return !commands.isEmpty()
                        && Arrays.equals(command, commands.get(commands.size() - 1));
            }
        });
    }
}
