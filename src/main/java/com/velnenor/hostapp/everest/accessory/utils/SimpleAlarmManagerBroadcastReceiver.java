/*
 * Receives alarm broadcasts and hands each one's work to whichever registered manager holds its
 * id.
 */
package com.velnenor.hostapp.everest.accessory.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleAlarmManagerBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final CopyOnWriteArraySet<SimpleAlarmManager> managers = new
            CopyOnWriteArraySet<SimpleAlarmManager>();

    /**
     * Used for alarm.
     */
    public static final String EXTRA_ALARM_ID = "extra_alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            for(final SimpleAlarmManager manager : managers) {
                // A missing extra reads as -1 and is skipped; real ids count up from 0.
                Long alarmId = Long.valueOf(intent.getLongExtra(EXTRA_ALARM_ID, -1));
                if(alarmId != -1L) {
                    Runnable work;
                    // Taking and removing the work under the map's lock means each piece runs at
                    // most once.
                    synchronized (manager.runnables) {
                        work = (Runnable) manager.runnables.get(alarmId);
                        if(work == null) {
                            continue;
                        }
                        manager.runnables.remove(alarmId);
                    }
                    // The work runs on the manager's executor, outside the lock.
                    manager.executor.execute(work);
                }
            }
            // Called after every non-null intent, whether or not any work matched.
            completeWakefulIntent(intent);
        }
    }

    public static void register(SimpleAlarmManager manager){
        managers.add(manager);
    }
}
