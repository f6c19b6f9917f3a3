package com.velnenor.smartwear.getnotified;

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
public class GetNotifiedControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsKeepTheirValuesAndReportSwitchAndVibrationChanges() {
        final GetNotifiedController controller = new GetNotifiedController(
                new PersistedGetNotifiedSettings(context, new SharedPrefencesStorage(context)),
                null);
        final List<Object> changes = new ArrayList<>();
        controller.registerChangeListener(changes::add);
        controller.registerGetNotifiedAvailableListener(changes::add);
        assertFalse(controller.isGetNotifiedEnabled());
        assertTrue(controller.isGetNotifiedCardEnabled());
        assertTrue(controller.isSoftSetupCardEnabled());

        controller.enableGetNotified(true);
        controller.enableGetNotifiedCard(false);
        controller.setLowVibrationEnabled(true);
        controller.setGetNotifiedAvailable(true);

        final GetNotifiedController reloaded = new GetNotifiedController(
                new PersistedGetNotifiedSettings(context, new SharedPrefencesStorage(context)),
                null);
        assertTrue(reloaded.isGetNotifiedEnabled());
        assertFalse(reloaded.isGetNotifiedCardEnabled());
        assertTrue(reloaded.isLowVibrationEnabled());
        assertEquals(Arrays.asList(GetNotifiedSettings$Setting.FEATURE_ON_OFF,
                GetNotifiedSettings$Setting.LOW_VIBRATION, true), changes);
    }
}
