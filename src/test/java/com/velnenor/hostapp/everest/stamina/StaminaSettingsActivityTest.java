/*
 * Checks that the stamina mode buttons on the stamina settings screen follow the battery
 * controller. The on button in the second row starts disabled and becomes enabled once the
 * controller reports the stamina target as available. A click on it then sets the controller's
 * stamina status to on.
 */
package com.velnenor.hostapp.everest.stamina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.battery.BatteryController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaminaSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void modeIsChosenOnlyWhileTheBandCanTakeIt() {
        BatteryController battery = (BatteryController) app.getSystemService("swap_feature_battery");
        StaminaSettingsActivity activity = Robolectric.buildActivity(StaminaSettingsActivity.class,
                new Intent(app, StaminaSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(android.R.id.list);
        // This reference holds the row as first bound; once the data changes, the row may be
        // rebound to another view.
        View controls = rows.findViewHolderForAdapterPosition(1).itemView;
        assertFalse(controls.findViewById(R.id.stamina_settings_stamina_on).isEnabled());

        // The band connects: its stamina bridge makes the target available.
        battery.setStaminaTargetAvailable(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is fetched again after idling because the adapter may have rebound row 1,
        // which would leave the earlier reference stale.
        controls = rows.findViewHolderForAdapterPosition(1).itemView;
        View on = controls.findViewById(R.id.stamina_settings_stamina_on);
        assertTrue(on.isEnabled());
        on.performClick();
        assertEquals(BatteryController.STAMINA_ON, battery.getStaminaStatus());
    }
}
