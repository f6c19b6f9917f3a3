package com.velnenor.hostapp.everest.stamina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;
import com.velnenor.smartwear.uicomponents.FeatureApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FeatureApplication.class)
public class StaminaSettingsActivityTest {

    private final FeatureApplication app = (FeatureApplication) RuntimeEnvironment.getApplication();

    @Test
    public void modeIsChosenOnlyWhileTheBandCanTakeIt() {
        BatteryController battery = new BatteryController(new SharedPrefencesStorage(app));
        app.features.put("swap_feature_battery", battery);
        StaminaSettingsActivity activity = Robolectric.buildActivity(StaminaSettingsActivity.class,
                new Intent(app, StaminaSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(android.R.id.list);
        View controls = rows.findViewHolderForAdapterPosition(1).itemView;
        assertFalse(controls.findViewById(R.id.stamina_settings_stamina_on).isEnabled());

        battery.setStaminaTargetAvailable(true);
        shadowOf(Looper.getMainLooper()).idle();
        controls = rows.findViewHolderForAdapterPosition(1).itemView;
        View on = controls.findViewById(R.id.stamina_settings_stamina_on);
        assertTrue(on.isEnabled());
        on.performClick();
        assertEquals(BatteryController.STAMINA_ON, battery.getStaminaStatus());
    }
}
