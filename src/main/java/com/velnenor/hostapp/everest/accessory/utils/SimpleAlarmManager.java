/*
 * Runs work after a delay using wake-up alarms on the elapsed-realtime clock. Each delay call
 * takes a new id, stores the work in runnables under that id, and schedules a one-shot broadcast
 * carrying the id. SimpleAlarmManagerBroadcastReceiver later looks the id up and runs the work on
 * the WakefulExecutor. SimpleAlarmCancellable removes the work instead.
 */
package com.velnenor.hostapp.everest.accessory.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.util.HashMap;

public class SimpleAlarmManager implements DelayedRunnerService {
    private static final Class THIS_CLASS = SimpleAlarmManager.class;

    final WakefulExecutor executor;
    // Pending work, keyed by alarm id.
    final HashMap runnables = new HashMap<>();
    final Context context;
    private static long nextAlarmId = 0;

    public SimpleAlarmManager(WakefulExecutor wakefulExecutor, Context context_) {
        executor = wakefulExecutor;
        context = context_;
        // Registering in the constructor lets the receiver find this instance's runnables when an
        // alarm fires.
        SimpleAlarmManagerBroadcastReceiver.register(this);
    }

    final PendingIntent makeIntent(long id) {
        Intent intent = new Intent(context, SimpleAlarmManagerBroadcastReceiver.class)
                .putExtra(SimpleAlarmManagerBroadcastReceiver.EXTRA_ALARM_ID, id);
        // The id, narrowed to int, is the request code, so each alarm gets its own PendingIntent.
        // A cancel rebuilds the same intent from the id to match it.
        int requestCode = (int) id;
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(context,
                requestCode,
                intent,
                PendingIntent.FLAG_ONE_SHOT);
        return pendingIntent;
    }

    @Override
    public final Cancellable delay(Runnable work, long delayMillis) {
        return delayInternal(work, delayMillis, true);
    }

    @Override
    public final Cancellable delayInexact(Runnable work, long delayMillis) {
        return delayInternal(work, delayMillis, false);
    }

    private Cancellable delayInternal(Runnable work, long delayMillis, boolean exact) {
        long id;
        PendingIntent pendingIntent;
        // The counter is static and locked on the class, so ids stay distinct across all manager
        // instances.
        synchronized (SimpleAlarmManager.class) {
            id = nextAlarmId;
            nextAlarmId++;
        }
        // Work is stored before the alarm is set, so it is already in the map when the broadcast
        // arrives.
        synchronized (runnables) {
            runnables.put(id, work);
        }

        pendingIntent = makeIntent(id);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = SystemClock.elapsedRealtime() + delayMillis;

        // setExact is used only when exact timing is requested and the platform is KitKat or
        // later; otherwise set is used.
        if (exact && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        }

        return new SimpleAlarmCancellable(this, id);
    }
}
