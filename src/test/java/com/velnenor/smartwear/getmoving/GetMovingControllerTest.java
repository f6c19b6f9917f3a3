/*
 * Tests GetMovingController with persisted alarm settings and a real alarm-manager timer. Its
 * executor is Runnable::run and its clock returns the shared now calendar. Posted work runs at
 * once on the calling thread, and changing now moves the controller's clock. The first test checks
 * listener notifications and calls to the alert provider. The second checks which alarm is chosen
 * as next and when the timer is armed.
 */
package com.velnenor.smartwear.getmoving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.PersistedInactivityAlarmSettings;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetMovingControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Calendar now = Calendar.getInstance();
    /**
     * Runnable::run runs posted work immediately, so assertions can follow each call without
     * idling a looper. The supplier returns the same Calendar each time, so later setTimeInMillis
     * calls change what the controller sees.
     */
    private final GetMovingController controller = new GetMovingController(
            new PersistedInactivityAlarmSettings(context, new SharedPrefencesStorage(context)),
            Runnable::run, new GetMovingNextAlarmTimerAlarmManager(context), () -> now, null);

    @Test
    public void availabilityAndRemainingTimeFollowTheAlertProvider() {
        final List<String> providerCalls = new ArrayList<>();
        final GetMovingAlertProvider provider = new GetMovingAlertProvider() {
            public void triggerManualAlert() { providerCalls.add("trigger"); }
            public void dismissManualAlert() { providerCalls.add("dismiss"); }
            public void disableRemainingTimeUpdates() { providerCalls.add("disable"); }
            public void enableRemainingTimeUpdates() { providerCalls.add("enable"); }
        };
        final List<Object> changes = new ArrayList<>();
        // One list receives every listener kind, so the assertion checks their order across kinds.
        final GetMovingRemainingTimeListener remainingTimeListener = changes::add;
        controller.registerAvailableListener(changes::add);
        controller.registerAlertEventListener(changes::add);
        controller.registerRemainingTimeListener(remainingTimeListener);

        // A provider arriving makes the controller available. Because a remaining-time listener is
        // registered, the provider is told to enable updates.
        controller.postAlertProvider(provider);
        controller.postRemainingTime(12);
        controller.postAlertEvent(GetMovingAlertEvent.FIRED);
        // Removing the only remaining-time listener makes the controller tell the provider to
        // disable updates, so the later 11 is never recorded.
        controller.unregisterRemainingTimeListener(remainingTimeListener);
        controller.postRemainingTime(11);
        assertTrue(controller.isAvailable());
        // A null provider makes the controller unavailable, but the last alert event stays FIRED.
        controller.postAlertProvider(null);

        assertFalse(controller.isAvailable());
        assertEquals(GetMovingAlertEvent.FIRED, controller.getAlertEvent());
        assertEquals(Arrays.asList(true, 12, GetMovingAlertEvent.FIRED, false), changes);
        // The provider only ever gets enable and disable; nothing here triggers or dismisses an
        // alert.
        assertEquals(Arrays.asList("enable", "disable"), providerCalls);
    }

    @Test
    public void nextAlarmIsTheActiveOneOrTheNextToStartAndArmsTheTimer() throws Exception {
        // The first stored alarm must be enabled and saved before the controller will pick it as
        // next.
        final InactivityAlarm workdays = controller.getAlarms().get(0);
        workdays.enabled = true;
        controller.saveAlarm(workdays);
        final List<InactivityAlarm> nextAlarms = new ArrayList<>();
        final AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // At 10:00 on Tuesday 7 May the alarm is active. Registering the listener arms the timer
        // for 17:00 the same day.
        now.setTimeInMillis(at(Calendar.MAY, 7, 10)); // a Tuesday
        controller.registerNextAlarmListener(nextAlarms::add);
        assertEquals(at(Calendar.MAY, 7, 17),
                shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());

        // At 10:00 on Saturday 11 May no weekday window applies. On expiry the timer is re-armed
        // for 09:00 on Monday 13 May.
        now.setTimeInMillis(at(Calendar.MAY, 11, 10)); // a Saturday
        controller.onNextAlarmTimerExpired();
        assertEquals(at(Calendar.MAY, 13, 9),
                shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
        // The listener hears of the same alarm twice: once when it registers and once when the
        // timer expires.
        assertEquals(Arrays.asList(workdays, workdays), nextAlarms);
    }

    /**
     * Starts from the current time and overwrites the date fields. Milliseconds must be zeroed by
     * hand because this form of set leaves them in place.
     */
    private static long at(int month, int day, int hour) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(2024, month, day, hour, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
