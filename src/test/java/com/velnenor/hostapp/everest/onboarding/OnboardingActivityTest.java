package com.velnenor.hostapp.everest.onboarding;

import static com.velnenor.hostapp.everest.accessory.BandRadio.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.BandRadio;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.accessory.controller.onboarding.OnBoardingController;
import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.stub.band.Band;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class OnboardingActivityTest {

    private static final String ADDRESS = "D4:7C:8D:6A:3E:22";

    private Application app;
    private BandRadio radio;
    private ServiceController<EverestConnectionService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_PHONE_STATE);
        radio = new BandRadio(app,
                new Band(app.getResources().getStringArray(R.array.device_names)[0]), ADDRESS);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void firstStartShowsGetStartedUntilUsageIsApproved() {
        OnboardingActivity activity =
                Robolectric.buildActivity(OnboardingActivity.class).setup().get();

        Fragment getStarted = activity.getFragmentManager().findFragmentByTag(GetStartedFragment.TAG);
        assertTrue(getStarted.isVisible());
        assertEquals(app.getString(R.string.startup_get_started_button),
                ((GetStartedFragment) getStarted).footerButton.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getStartedSearchesFindsTheBandAndConnects() throws Exception {
        final OnboardingActivity activity =
                Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ((GetStartedFragment) activity.getFragmentManager()
                .findFragmentByTag(GetStartedFragment.TAG)).footerButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((OnBoardingController) app.getSystemService("swap_feature_on_boarding"))
                .isUsageApproved());
        assertTrue(activity.getFragmentManager().findFragmentByTag(SearchingFragment.TAG).isVisible());

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
            }
        });
        radio.answerScan();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.foundDevices.size() == 1;
            }
        });
        // The single band found is connected once the search period is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent connect = shadowOf(app).getNextStartedService();
        assertEquals("com.velnenor.smartwear.ble.action.CONNECT", connect.getAction());
        assertEquals(ADDRESS, connect.getStringExtra("device_address"));

        service = Robolectric.buildService(EverestConnectionService.class, connect).create();
        service.get().onStartCommand(connect, 0, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment connected =
                        activity.getFragmentManager().findFragmentByTag(ConnectedFragment.TAG);
                return connected != null && connected.isVisible();
            }
        });
    }
}
