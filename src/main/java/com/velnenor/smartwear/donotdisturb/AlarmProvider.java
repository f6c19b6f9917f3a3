/*
 * Adapts the system AlarmManager to the controller's alarm interface. The manager is fetched once
 * from the context at construction.
 */
package com.velnenor.smartwear.donotdisturb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public final class AlarmProvider implements DoNotDisturbController$AlarmManagerProvider {

    AlarmManager alarmManager;

    public AlarmProvider(Context context) {
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public final void set(long timeInMillis, PendingIntent pendingIntent) {
        // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device. On newer
        // Android releases set() may deliver the alarm late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    @Override
    public final void cancel(PendingIntent pendingIntent) {
        alarmManager.cancel(pendingIntent);
    }
}
