/*
 * Tracks which configured alarm has the earliest upcoming interval and keeps one system wake-up
 * scheduled for it. Settings changes and timer broadcasts both end in
 * refreshNextAlarmObsoleteTimer, which recomputes the next alarm off the caller's thread. It then
 * schedules, replaces or cancels the obsolete timer, whose stored wakeUpTime decides whether
 * rescheduling is needed.
 */
package com.velnenor.smartwear.smartwakeup.nextalarm;

import android.app.AlarmManager;
import android.content.Context;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettings;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettingsChangeListener;

import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps track of which alarm is set to wake up user next time, given the current settings
 */
public class SmartWakeUpNextAlarmProvider implements
        SmartWakeUpAlarmSettingsChangeListener {
    /**
     * A single thread runs refreshes one at a time in submission order, so two refreshes never
     * race on the timer's wakeUpTime.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private static final Class logTag = SmartWakeUpNextAlarmProvider.class;
    private final Context context;
    final SmartWakeUpNextAlarmObsoleteTimer obsoleteTimer;
    public final ChangeNotifier nextAlarmNotifier = new ChangeNotifier();
    public final SmartWakeUpAlarmSettings alarmSettings;

    /**
     * Listeners receive null, so they must call getNextAlarm themselves to learn the new value.
     */
    @Override
    public final void onChange(Object o) {
        // As the settings are changed, it is necessary to revalidate which alarm is next
        nextAlarmNotifier.notifyChange(null);
        refreshNextAlarmObsoleteTimer();
    }

    public SmartWakeUpNextAlarmProvider(Context context,
            SmartWakeUpAlarmSettings alarmSettings) {
        this.context = context;
        this.alarmSettings = alarmSettings;
        obsoleteTimer = new SmartWakeUpNextAlarmObsoleteTimer(this.context);
    }

    public final void refreshNextAlarmObsoleteTimer() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                final Calendar fromTime = Calendar.getInstance();
                final SmartWakeUpAlarm nextAlarm = getNextAlarm(fromTime);

                // With no next alarm, or nobody listening, the timer is cancelled so no unused
                // wake-up stays scheduled.
                if (nextAlarm != null && nextAlarmNotifier.hasListeners()) {
                    SmartWakeUpNextAlarmObsoleteTimer timer = obsoleteTimer;
                    long wakeUpTime = nextAlarm.getNextIntervalStartTime(fromTime);
                    // Reschedule only when the wake up time has changed
                    if (wakeUpTime != timer.wakeUpTime) {
                        // cancel also resets wakeUpTime to 0 before the new value is stored. The
                        // broadcast is then set for that time with RTC_WAKEUP.
                        timer.cancel();
                        timer.wakeUpTime = wakeUpTime;
                        ((AlarmManager) timer.context.getSystemService(Context.ALARM_SERVICE))
                                .set(AlarmManager.RTC_WAKEUP, wakeUpTime, timer.makePendingIntent());
                    }
                } else {
                    obsoleteTimer.cancel();
                }
            }
        });
    }

    /**
     * Get the next alarm
     * @param fromTime the time to use as a reference
     * @return the next alarm or null if no alarm
     */
    public final SmartWakeUpAlarm getNextAlarm(Calendar fromTime) {
        SmartWakeUpAlarm nextAlarm = null;
        long nextAlarmTime = 0;

        for (SmartWakeUpAlarm alarm : alarmSettings.getAlarms()) {
            final long intervalStartTime = alarm.getNextIntervalStartTime(fromTime);

            // Zero marks an alarm with no upcoming interval, so that alarm is skipped.
            if (intervalStartTime == 0) {
                continue;
            }
            // Keeps the smallest nonzero start, for example starts 500, 0, 300 give 300. On a tie
            // the earlier alarm in the list stays.
            if (nextAlarmTime == 0 || (intervalStartTime < nextAlarmTime)) {
                nextAlarm = alarm;
                nextAlarmTime = intervalStartTime;
            }
        }
        // Null when the list is empty or every alarm gave 0.
        return nextAlarm;
    }
}
