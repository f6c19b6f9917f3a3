package com.velnenor.smartwear.getmoving;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * This class implements logic for cancelling and scheduling system-wide alarms using
 * AlarmManager to notify when the next Inactivity Alarm state should be refreshed.
 */
public class GetMovingNextAlarmTimerAlarmManager implements GetMovingNextAlarmTimer {

    private static final Class controllerClass = GetMovingNextAlarmTimerAlarmManager.class;


    private final Context context;
    private final AlarmManager alarmManager;
    /**
     * 0 means nothing scheduled; cancel resets it.
     */
    private long scheduledTime;

    public GetMovingNextAlarmTimerAlarmManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancels any previously set timer.
     *
     * @see #schedule(long)
     */
    public final void cancel() {
        alarmManager.cancel(makePendingIntent());
        scheduledTime = 0;
    }

    /**
     * Cancels any already set timer and schedules the intent to be sent to
     * {@link GetMovingNextAlarmTimerReceiver} at the given wall clock time in milliseconds.
     * Does nothing if that time is already scheduled.
     */
    public final void schedule(long time) {
        // Scheduling the same time again is a no-op, avoiding repeated cancel and set.
        if(time != scheduledTime) {
            cancel();
            scheduledTime = time;
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, makePendingIntent());
        }
    }

    private PendingIntent makePendingIntent() {
        Intent intent = new Intent(context,
                GetMovingNextAlarmTimerReceiver.class);
        intent.setAction("com.velnenor.smartwear.getmoving.ACTION_REFRESH_NEXT_ALARM");
        // Request code 0 and a fixed action yield the same PendingIntent each time, so cancel
        // matches what schedule set.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
