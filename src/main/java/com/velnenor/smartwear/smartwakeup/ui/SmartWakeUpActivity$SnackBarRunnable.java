/*
 * Shows the "alarm deleted" snackbar with an undo action once a delete has finished. It is posted
 * through the activity's handler, so removing the handler's callbacks before it runs drops the
 * snackbar. Undo sets the alarm's databaseId to -1 and saves the deleted alarm object again
 * through the activity's save fragment. The snackbar is stored on the activity so touches outside
 * it and onDestroy can dismiss it, and the shared event listener moves the add button.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

final class SmartWakeUpActivity$SnackBarRunnable implements Runnable {

    final SmartWakeUpActivity activity;
    final SmartWakeUpAlarm alarm;

    SmartWakeUpActivity$SnackBarRunnable(SmartWakeUpActivity activity, SmartWakeUpAlarm alarm) {
        this.activity = activity;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        Snackbar snackbar = Snackbar.with(activity.getApplicationContext())
                .text(R.string.smart_wake_up_snackbar_alarm_deleted)
                .actionLabel(R.string.smart_wake_up_undo)
                .actionColorResource(R.color.colorAccent)
                .duration(SmartWakeUpActivity.undoSnackbarDuration);
        snackbar.actionListener(new ActionClickListener() {
            @Override
            public final void onActionClicked(Snackbar bar) {
                alarm.databaseId = -1;
                activity.saveFragment.saveAlarm(activity.controller, alarm);
            }
        });
        snackbar.eventListener(activity.getEventListener());
        activity.snackbar = snackbar;
        SnackbarManager.show(activity.snackbar, activity);
    }
}
