/*
 * Cancels one scheduled alarm by rebuilding its PendingIntent from the id and dropping its pending
 * work from the manager's map.
 */
package com.velnenor.hostapp.everest.accessory.utils;

import android.app.AlarmManager;
import android.content.Context;

final class SimpleAlarmCancellable implements DelayedRunnerService.Cancellable {
    final SimpleAlarmManager manager;
    private final long alarmId;

    SimpleAlarmCancellable(SimpleAlarmManager mgr, long id) {
        manager = mgr;
        alarmId = id;
    }

    @Override
    public final void cancel() {
        AlarmManager alarmManager = (AlarmManager)
                manager.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(manager.makeIntent(alarmId));
        // The receiver takes and removes work under this same lock, so a cancelled alarm that
        // fires finds nothing to run.
        synchronized (manager.runnables) {
            manager.runnables.remove(alarmId);
        }
    }
}
