/*
 * Checks BatteryController over SharedPrefencesStorage. It checks that a listener registered after
 * a battery level or low-level status was reported still gets that value first. It also checks
 * that auto stamina battery mode holds only while the automatic choice is on and the band has
 * signalled it, and that a chosen stamina status stays in storage.
 */
package com.velnenor.smartwear.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BatteryController controller =
            new BatteryController(new SharedPrefencesStorage(context));

    @Test
    public void levelAndLowLevelReachListenersRegisteredLater() {
        // Both values are reported before any listener exists. The expected list shows each
        // registration hands over the last value at once, so registering the level listener first
        // puts 80 ahead of true.
        controller.batteryLevelNotifier.notifyChange(80);
        controller.updateLowLevelStatus(true);
        final List<Object> changes = new ArrayList<>();
        controller.registerBatteryLevelListener(changes::add);
        controller.registerLowLevelListener(changes::add);
        controller.batteryLevelNotifier.notifyChange(12);
        assertEquals(Arrays.asList(80, true, 12), changes);
    }

    @Test
    public void autoStaminaCountsOnlyWhileChosenAndSignalledByTheBand() {
        final List<Void> changes = new ArrayList<>();
        controller.registerStaminaModeChangeListener(changes::add);
        // The automatic stamina choice is on by default, but the mode stays off until
        // updateAutoStaminaModeStatus reports the band's signal.
        assertTrue(controller.isAutoStaminaModeEnabled());
        assertFalse(controller.isInAutoStaminaBatteryMode());

        controller.updateAutoStaminaModeStatus(true);
        assertTrue(controller.isInAutoStaminaBatteryMode());

        controller.setStaminaStatus(1);
        assertTrue(controller.isStaminaEnabled());
        // A stamina status set by hand ends auto stamina mode even though the band's signal was
        // never cleared.
        assertFalse(controller.isInAutoStaminaBatteryMode());
        // A second controller over new storage reads 1, so setStaminaStatus writes through to the
        // preferences.
        assertEquals(1, new BatteryController(new SharedPrefencesStorage(context))
                .getStaminaStatus());
        assertEquals(2, changes.size());
    }
}
