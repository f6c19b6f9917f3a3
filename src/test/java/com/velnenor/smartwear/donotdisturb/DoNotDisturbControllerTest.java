/*
 * Checks DoNotDisturbController's default quiet window and the alarms that move in and out of it.
 * The test application hands the controller out through getSystemService, and a Clock fixes the
 * current time. ShadowAlarmManager lets the test fire alarms and read the next one against times
 * built by at().
 */
package com.velnenor.smartwear.donotdisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = DoNotDisturbControllerTest.App.class)
public class DoNotDisturbControllerTest {

    /** The application, serving the controller to its receiver as the app does. */
    public static class App extends Application {
        DoNotDisturbController controller;

        @Override
        public Object getSystemService(String name) {
            return "swap_feature_do_not_disturb".equals(name)
                    ? controller : super.getSystemService(name);
        }
    }

    /** A clock standing at a set time. */
    private static final class Clock implements DoNotDisturbController$CurrentTimeProvider {
        final Calendar now = Calendar.getInstance();

        void set(int hour, int minute) {
            // Always moves to day 5; the test sets now directly when it needs the following day.
            now.setTimeInMillis(at(5, hour, minute));
        }

        @Override
        public Calendar getCalendar() {
            // Returns the same mutable instance, so the controller sees each later change to now.
            return now;
        }

        @Override
        public int getHour() {
            return now.get(Calendar.HOUR_OF_DAY);
        }

        @Override
        public int getMinute() {
            return now.get(Calendar.MINUTE);
        }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final Clock clock = new Clock();
    private final DoNotDisturbController controller = new DoNotDisturbController(
            new PersistedDoNotDisturbSettings(app, new SharedPrefencesStorage(app)), clock,
            new AlarmProvider(app), app);

    @Test
    public void defaultWindowRunsAcrossMidnight() {
        controller.started = true;
        controller.enableDoNotDisturb(true);
        // Active from 23:00 up to but not including 6:00, across midnight; the test sets no
        // window, so these are the defaults.
        final int[][] activeTimes = {{23, 0}, {0, 30}, {5, 59}};
        final int[][] inactiveTimes = {{6, 0}, {12, 0}, {22, 59}};
        for (int[] time : activeTimes) {
            clock.set(time[0], time[1]);
            assertTrue(time[0] + ":" + time[1], controller.isDoNotDisturbActive());
        }
        for (int[] time : inactiveTimes) {
            clock.set(time[0], time[1]);
            assertFalse(time[0] + ":" + time[1], controller.isDoNotDisturbActive());
        }
        controller.enableDoNotDisturb(false);
        clock.set(23, 30);
        // Disabling turns it off even inside the window.
        assertFalse(controller.isDoNotDisturbActive());
    }

    @Test
    public void enterAndLeaveAlarmsFollowEachOther() {
        // Lets the alarm receiver find this controller through the application.
        app.controller = controller;
        final List<Object> changes = new ArrayList<>();
        controller.registerListener(changes::add);
        final ShadowAlarmManager alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        clock.set(22, 0);
        controller.started = true;
        controller.enableDoNotDisturb(true);
        controller.refreshDoNotDisturb();

        ShadowAlarmManager.ScheduledAlarm enter = alarms.peekNextScheduledAlarm();
        // At 22:00 the next alarm enters the window at 23:00 the same day.
        assertEquals(at(5, 23, 0), enter.getTriggerAtMs());
        // Firing an alarm does not move the clock, so the test moves it to the trigger time first.
        clock.set(23, 0);
        alarms.fireAlarm(enter);
        // Runs queued main-looper work so the fired alarm is handled before the change count is
        // checked.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, changes.size());

        ShadowAlarmManager.ScheduledAlarm leave = alarms.peekNextScheduledAlarm();
        // Leaving is at 6:00 on the following day, because the window crosses midnight.
        assertEquals(at(6, 6, 0), leave.getTriggerAtMs());
        clock.now.setTimeInMillis(at(6, 6, 0));
        alarms.fireAlarm(leave);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(2, changes.size());
        // getNextScheduledAlarm also takes the alarm off the list; the next entry is 23:00 that
        // same day.
        assertEquals(at(6, 23, 0), alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    private static long at(int day, int hour, int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, day, hour, minute, 0);
        // Calendar.set keeps the milliseconds of the current time, so they are cleared here to
        // match trigger times exactly.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
