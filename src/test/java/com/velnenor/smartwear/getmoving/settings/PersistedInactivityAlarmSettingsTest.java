package com.velnenor.smartwear.getmoving.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersistedInactivityAlarmSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PersistedInactivityAlarmSettings settings =
            new PersistedInactivityAlarmSettings(context, new SharedPrefencesStorage(context));

    @Test
    public void seedsTwoAlarmsAndRefusesAnOverlappingOne() throws Exception {
        final List alarms = settings.getAlarms();
        assertEquals(2, alarms.size());
        final InactivityAlarm workdays = (InactivityAlarm) alarms.get(0);
        assertEquals(9, workdays.startHour);
        assertEquals(17, workdays.stopHour);

        workdays.enabled = true;
        settings.saveAlarm(workdays);

        final InactivityAlarm overlapping = new InactivityAlarm();
        overlapping.enabled = true;
        overlapping.startHour = 12;
        overlapping.stopHour = 14;
        overlapping.repeat.setRepeat(workdays.repeat);
        try {
            settings.saveAlarm(overlapping);
            fail("an overlapping alarm was saved");
        } catch (InactivityAlarmOverlapException e) {
            assertEquals(1, e.overlappingAlarms.size());
        }
        assertEquals(2, settings.getAlarms().size());
    }
}
