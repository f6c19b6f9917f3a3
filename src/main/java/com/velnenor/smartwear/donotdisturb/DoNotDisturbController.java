package com.velnenor.smartwear.donotdisturb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the stored settings and keeps one alarm armed for the next window boundary while the
 * feature is started and enabled.
 */
public final class DoNotDisturbController implements SharedPreferences.OnSharedPreferenceChangeListener,
        DoNotDisturbSettings, DoNotDisturbStatusProvider {

    private final DoNotDisturbSettings settings;
    private final DoNotDisturbController$CurrentTimeProvider timeProvider;
    private final DoNotDisturbController$AlarmManagerProvider alarmProvider;
    final ChangeNotifier changeNotifier = new ChangeNotifier();
    public boolean started = false;
    public DoNotDisturbTempControllerProvider tempControllerProvider;
    public final Context context;
    public final ChangeNotifier availableNotifier = new ChangeNotifier();
    public boolean available = false;

    public DoNotDisturbController(DoNotDisturbSettings settings, DoNotDisturbController$CurrentTimeProvider timeProvider,
            DoNotDisturbController$AlarmManagerProvider alarmProvider, Context context) {
        this.settings = settings;
        this.timeProvider = timeProvider;
        this.alarmProvider = alarmProvider;
        this.context = context;
    }

    @Override
    public boolean isDoNotDisturbPreferenceSet() {
        return settings.isDoNotDisturbPreferenceSet();
    }

    @Override
    public boolean isDoNotDisturbEnabled() {
        return settings.isDoNotDisturbEnabled();
    }

    @Override
    public void enableDoNotDisturb(boolean enable) {
        // Before start, the setting is ignored rather than stored.
        if (started) {
            settings.enableDoNotDisturb(enable);
        }
    }

    @Override
    public void setStartTime(int startHour, int startMinute) {
        DoNotDisturbTime currentTime = settings.getTime();
        // Nothing happens, and no one is notified, when the value is unchanged.
        if (startHour != currentTime.startHour || startMinute != currentTime.startMinute) {
            // The window state is sampled before the write, so that listeners hear about entering
            // or leaving it.
            boolean restored = isInTimeWindow();
            settings.setStartTime(startHour, startMinute);
            changeNotifier.notifyChange(DoNotDisturbChange.DND_TIME_WINDOW_CHANGED);
            if (restored != isInTimeWindow()) {
                changeNotifier.notifyChange(DoNotDisturbChange.DND_ENTERED_OR_LEFT_TIME_WINDOW);
            }
            // The alarm is re-armed, because the boundary it was set for may have moved.
            refreshDoNotDisturb();
        }
    }

    @Override
    public void setEndTime(int endHour, int endMinute) {
        DoNotDisturbTime currentTime = settings.getTime();
        if (endHour != currentTime.endHour || endMinute != currentTime.endMinute) {
            // The state is captured before the write, the same as in setStartTime.
            boolean restored = isInTimeWindow();
            settings.setEndTime(endHour, endMinute);
            changeNotifier.notifyChange(DoNotDisturbChange.DND_TIME_WINDOW_CHANGED);
            if (restored != isInTimeWindow()) {
                changeNotifier.notifyChange(DoNotDisturbChange.DND_ENTERED_OR_LEFT_TIME_WINDOW);
            }
            refreshDoNotDisturb();
        }
    }

    @Override
    public DoNotDisturbTime getTime() {
        return settings.getTime();
    }

    public final String getFormattedTimeSpan() {
        DoNotDisturbTime time = getTime();
        return context.getString(R.string.dnd_time_interval,
                TimeUtils.formatTime(context, time.startHour, time.startMinute),
                TimeUtils.formatTime(context, time.endHour, time.endMinute));
    }

    public final void registerListener(ChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    public final void unregisterListener(ChangeListener listener) {
        changeNotifier.removeListener(listener);
    }

    /**
     * Helper method to restore Do not disturb mechanism. This method will set up pending intents
     * and alarms depending on previous status of Do not disturb, current time of day and time
     * provided by the user.
     */
    public final void refreshDoNotDisturb() {
        // No alarms are set before start, and calls made then are silently dropped.
        if (!started) {
            return;
        }

        if (isDoNotDisturbEnabled()) {
            // Inside the window the next event is its end; outside it the next event is its start.
            if (isInTimeWindow()) {
                scheduleEndTimeTask();
            } else {
                scheduleStartTimeTask();
            }
        } else {
            cleanScheduledTask();
        }

    }

    /** Schedule start time task to turn on Do not disturb at specified daily time. */
    final void scheduleStartTimeTask() {
        // The opposite alarm is cleared first, so at most one boundary alarm is ever armed.
        cleanScheduledTask();

        DoNotDisturbTime time = getTime();
        long notificationTime = getTimeInMillis(time.startHour, time.startMinute);
        alarmProvider.set(notificationTime, makeStartPendingIntent());
    }

    /** Schedule end date task to turn off Do not disturb at specified daily time. */
    final void scheduleEndTimeTask() {
        cleanScheduledTask();

        DoNotDisturbTime time = getTime();
        long notificationTime = getTimeInMillis(time.endHour, time.endMinute);
        alarmProvider.set(notificationTime, makeEndPendingIntent());
    }

    /** Remove all the scheduled alarm tasks. */
    public final void cleanScheduledTask() {
        // Both intents share request code 0 but have different actions, so each cancel removes
        // only its own alarm.
        alarmProvider.cancel(makeStartPendingIntent());
        alarmProvider.cancel(makeEndPendingIntent());
    }

    /**
     * Helper method to create a pending intent for start date action.
     *
     * @return The created PendinIntent.
     */
    private PendingIntent makeStartPendingIntent() {
        // Pending intent for the start date action
        Intent intent = new Intent(context, DoNotDisturbReceiver.class);
        intent.setAction("com.velnenor.smartwear.donotdisturb.action.ACTION_ENTER_DND_TIME_WINDOW");
        // FLAG_UPDATE_CURRENT reuses the matching PendingIntent, which keeps cancel and set
        // pointed at the same alarm.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Helper method to create a pending intent for end date action.
     *
     * @return The created PendinIntent.
     */
    private PendingIntent makeEndPendingIntent() {
        // Pending intent for the end date action
        Intent intent = new Intent(context, DoNotDisturbReceiver.class);
        intent.setAction("com.velnenor.smartwear.donotdisturb.action.ACTION_LEAVE_DND_TIME_WINDOW");
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Helper method to create a calendar timestamp to be used by the Alarm when is scheduling a
     * start and end action.
     *
     * @param hour Hour set by the user.
     * @param minute Minute set by the user.
     * @return The timestamp in millis.
     */
    private long getTimeInMillis(int hour, int minute) {
        // The comparison works in seconds since midnight, so 23:00 is 82800 and 06:00 is 21600.
        long now = getSeconds(timeProvider.getHour(),
                timeProvider.getMinute());
        // Hour and minute in seconds
        long notification = getSeconds(hour, minute);

        // Current calendar, to set the notification alarm time
        Calendar calendar = (Calendar) timeProvider.getCalendar().clone();
        // Lenient mode lets adding a day roll over the month or year boundary.
        calendar.setLenient(true);

        // If the selected time has already passed today, then
        // schedule for upcoming date
        if (now > notification) {
            // Increase the day for the upcoming time
            calendar.add(Calendar.DATE, 1);
        }
        // Set hour and minute
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // The hour and minute are set after the day increment, so the target date is kept.
        calendar.set(Calendar.MINUTE, minute);

        // Reset seconds and millis
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Helper method to convert hours/minutes to seconds.
     *
     * @param hour The hour to be converted.
     * @param minute The minute to be converted.
     * @return The value in seconds.
     */
    private static long getSeconds(int hour, int minute) {
        // For example, hour 1 and minute 30 give 3600 + 1800 = 5400 seconds.
        return TimeUnit.HOURS.toSeconds(hour) + TimeUnit.MINUTES.toSeconds(minute);
    }

    @Override
    public boolean isDoNotDisturbActive() {
        // If the do not disturb is enabled and current time is in the window, then it return true
        return isDoNotDisturbEnabled() && isInTimeWindow();
    }

    private boolean isInTimeWindow() {
        boolean active = false;
        DoNotDisturbTime time = getTime();

        // Current, start and end hour/minute converted in seconds
        // to facilitate the math operations for time representation
        long now = getSeconds(timeProvider.getHour(),
                timeProvider.getMinute());
        // The default window of 23:00 to 06:00 gives from = 82800 and to = 21600, which is a
        // window that wraps past midnight.
        long from = getSeconds(time.startHour, time.startMinute);
        long to = getSeconds(time.endHour, time.endMinute);

        // The start is inclusive and the end is exclusive.
        if (from < to) {
            // [Start time]------[End time]
            active = now >= from && now < to;
        } else {
            // [End time]------[Start time]
            active = now >= from || now < to;
        }

        return active;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the enabled key triggers a notify here; time changes are reported by the setters.
        if (TextUtils.equals(key, context.getString(R.string.do_not_disturb_preference_key_do_not_disturb)))
        {
            changeNotifier.notifyChange(DoNotDisturbChange.DND_ENABLED_OR_DISABLED);

            refreshDoNotDisturb();
        }
    }

    public final void setDoNotDisturbAvailable(boolean available) {
        this.available = available;
        // Listeners receive a boxed Boolean that carries the new availability.
        availableNotifier.notifyChange(Boolean.valueOf(available));
    }

}
