/*
 * Tests SmartWakeUpAlarmSettingsDb's conflict handling together with SmartWakeUpController's
 * choice of next alarm, all over the application context. The first stored alarm is enabled, saved
 * and confirmed as the next alarm. An alarm at 6:45 with the same repeat days is then saved
 * through saveAlarmAndDisableConflicts. The earlier alarm must end up disabled and the new one
 * must be next. The controller's last constructor argument is null.
 */
package com.velnenor.smartwear.smartwakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;
import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmProvider;
import com.velnenor.smartwear.smartwakeup.settings.PersistedSmartWakeUpGeneralSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettingsDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SmartWakeUpControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SmartWakeUpAlarmSettingsDb alarmSettings = new SmartWakeUpAlarmSettingsDb(context);
    private final SmartWakeUpController controller = new SmartWakeUpController(alarmSettings,
            new PersistedSmartWakeUpGeneralSettings(context, new SharedPrefencesStorage(context)),
            new SmartWakeUpNextAlarmProvider(context, alarmSettings), null);

    @Test
    public void replacingAnOverlappedAlarmDisablesItAndTheNewOneBecomesTheNext() throws Exception {
        final Calendar now = Calendar.getInstance();
        // Every call below takes this fixed time, so the next alarm does not depend on when the
        // test runs.
        now.set(2024, Calendar.MAY, 7, 5, 0, 0); // a Tuesday
        final SmartWakeUpAlarm workdays = controller.getAlarms().get(0);
        workdays.enable(now);
        alarmSettings.saveAlarm(workdays, now);
        // Alarms are compared by databaseId, since the controller returns alarm objects read from
        // storage.
        assertEquals(workdays.databaseId, controller.getNextAlarm(now).databaseId);

        final SmartWakeUpAlarm early = new SmartWakeUpAlarm(6, 45);
        // Copying the repeat days makes the two alarms fall on the same days.
        early.repeat.setRepeat(workdays.repeat);
        early.enable(now);
        alarmSettings.saveAlarmAndDisableConflicts(early, now);

        // Three alarms: the two stored at first plus the new one. The replaced alarm is kept but
        // disabled, and it is read at position 1 of the list.
        assertEquals(3, controller.getAlarms().size());
        assertFalse(controller.getAlarms().get(1).enabled);
        assertEquals(early.databaseId, controller.getNextAlarm(now).databaseId);
    }
}
