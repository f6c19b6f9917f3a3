/*
 * Builds the broadcast PendingIntent that tells FindMyBandReceiver the disconnect timeout expired,
 * and cancels any alarm set with it.
 */
package com.velnenor.smartwear.findmyband;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Wrap AlarmManager, handle disconnect timeout.
 */
public class FindMyBandDisconnectedTimer {
    private static final Class tag = FindMyBandDisconnectedTimer.class;

    private final Context context;

    public final AlarmManager alarmManager;

    public FindMyBandDisconnectedTimer(final Context ctx) {
        context = ctx;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public final PendingIntent makePendingIntent() {
        final Intent i = new Intent(context, FindMyBandReceiver.class);
        i.setAction(FindMyBandReceiver.ACTION_DISCONNECTED_TIMER_EXPIRED);
        // Each call builds an equal intent with the same request code, and FLAG_UPDATE_CURRENT
        // returns the existing PendingIntent, so cancel matches an alarm scheduled with an earlier
        // result.
        return PendingIntent.getBroadcast(context, 7454545, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void cancel() {
        alarmManager.cancel(makePendingIntent());
    }
}
