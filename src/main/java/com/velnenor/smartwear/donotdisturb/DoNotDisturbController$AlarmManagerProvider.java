/*
 * Seam over alarm scheduling, so the controller can run without the system AlarmManager. set takes
 * an absolute time in milliseconds.
 */
package com.velnenor.smartwear.donotdisturb;

import android.app.PendingIntent;

public interface DoNotDisturbController$AlarmManagerProvider {

    void set(long timeInMillis, PendingIntent pendingIntent);

    void cancel(PendingIntent pendingIntent);
}
