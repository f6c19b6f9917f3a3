package com.velnenor.smartwear.outofrange;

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
public class OutOfRangeControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void alertIsOnUntilTurnedOffAndListenersHearTheChange() {
        final OutOfRangeController controller = new OutOfRangeController(
                new OutOfRangeSharedPreferenceSettings(context, new SharedPrefencesStorage(context)));
        final List<Object> changes = new ArrayList<>();
        controller.registerListener(changes::add);
        assertTrue(controller.isAlertEnabled());

        controller.enableAlert(false);

        assertFalse(controller.isAlertEnabled());
        assertEquals(Arrays.asList(false), changes);
    }
}
