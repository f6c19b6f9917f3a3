package com.velnenor.smartwear.smartwakeup.nextalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpReceiver;

/**
 * Helper object for refreshing the information about next alarm when it is supposed to pass
 */
public class SmartWakeUpNextAlarmObsoleteTimer {
    private static final Class logTag = SmartWakeUpNextAlarmObsoleteTimer.class;
    final Context context;
    private final AlarmManager alarmManager;
    /**
     * The time currently scheduled with AlarmManager; 0 means nothing is scheduled.
     */
    long wakeUpTime;

    public SmartWakeUpNextAlarmObsoleteTimer(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancel scheduled fallback action of refreshing next alarm
     */
    public final void cancel() {
        // Cancelling works because makePendingIntent rebuilds an equivalent PendingIntent with the
        // same request code and action.
        alarmManager.cancel(makePendingIntent());
        // Resetting to 0 makes the next refresh schedule again, even for the same time.
        wakeUpTime = 0;
    }

    /**
     * Produces pending intent for {@link com.velnenor.smartwear.smartwakeup.SmartWakeUpReceiver}
     *
     * @return The PendingIntent object
     */
    final PendingIntent makePendingIntent() {
        Intent intent = new Intent(this.context, SmartWakeUpReceiver.class);
        intent.setAction("com.velnenor.smartwear.smartwakeup.action.ACTION_REFRESH_NEXT_ALARM");
        // The fixed request code together with FLAG_UPDATE_CURRENT means only one refresh
        // broadcast is pending at a time.
        return PendingIntent.getBroadcast(this.context, 74567645,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
