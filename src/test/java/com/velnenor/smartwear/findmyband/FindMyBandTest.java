/*
 * Checks the find-my-band flow driven by enabling and disabling the feature bridge. Enabling
 * stores the phone's last known location and schedules an alarm 20 minutes later. Firing that
 * alarm notifies change listeners with true, but only when a fix was stored. Disabling clears the
 * stored place, cancels the alarm and notifies false. JUnit builds a new instance per test, so
 * every field below starts fresh each time.
 */
package com.velnenor.smartwear.findmyband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velnenor.hostapp.everest.accessory.feature.bridge.findmyband.FindMyBandFeatureBridge;
import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class FindMyBandTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FindMyBandController controller =
            (FindMyBandController) app.getSystemService("swap_feature_find_my_band");
    /**
     * The bridge wraps the shared controller, so enable and disable act on the same storage and
     * notifier that the test inspects.
     */
    private final FindMyBandFeatureBridge bridge = new FindMyBandFeatureBridge(controller);
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Collects, in order, every value the controller's change notifier passes to the listener
     * added in setUp.
     */
    private final List<Object> activations = new ArrayList<Object>();

    @Before
    public void setUp() {
        // Grants fine location so the controller can read the last known location from the shadow
        // location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.changeNotifier.addListener(new ChangeListener() {
            @Override
            public void onChange(Object active) {
                activations.add(active);
            }
        });
    }

    @Test
    public void disconnectStoresThePhonesPlaceAndActivatesAfterTheTimeout() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.33);
        fix.setLongitude(18.06);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled and given a last known fix, so the shadow returns this
        // Location when asked.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Taken before enable, so the expected trigger is at most a little later than disconnected
        // + 1,200,000 ms. The 1000 ms tolerance absorbs that gap.
        long disconnected = System.currentTimeMillis();
        bridge.enable();
        shadowOf(Looper.getMainLooper()).idle();

        DisconnectLocation stored = controller.locationStorage.getDisconnectLocation();
        assertEquals(59.33, stored.latitude, 1e-9);
        assertEquals(18.06, stored.longitude, 1e-9);
        assertEquals(12, stored.accuracy, 1e-9);
        ShadowAlarmManager.ScheduledAlarm timer = alarms.peekNextScheduledAlarm();
        // 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes after the disconnect.
        assertEquals(disconnected + 20 * 60 * 1000L, timer.getTriggerAtMs(), 1000);
        // Storing the place and arming the timer must not notify listeners; activation waits for
        // the alarm.
        assertEquals(0, activations.size());

        alarms.fireAlarm(timer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activations.get(0));
    }

    @Test
    public void withoutAFixTheTimeoutDoesNotActivateAndReconnectClears() {
        bridge.enable();
        shadowOf(Looper.getMainLooper()).idle();
        // Without any fix the storage still holds a DisconnectLocation, but one that reports no
        // location.
        assertEquals(false, controller.locationStorage.getDisconnectLocation().hasLocation());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the timer with no location must not notify listeners at all.
        assertEquals(0, activations.size());

        // Disabling removes the stored place and cancels the timer. Its false is the first
        // recorded change, since the earlier alarm produced none.
        bridge.disable();
        assertNull(controller.locationStorage.getDisconnectLocation());
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(false, activations.get(0));
    }
}
