/*
 * Saves one alarm through the controller's alarm settings on a background thread, disabling any
 * alarms that overlap it.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.os.AsyncTask;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

import java.util.Calendar;

/**
 * AsyncTask for saving a single alarm while disabling conflicting alarms (if there are any).
 */
final class SaveAlarmsAndDisableConflictsTask
        extends AsyncTask<SmartWakeUpAlarm, Void, Void> {

    private final SmartWakeUpController controller;

    SaveAlarmsAndDisableConflictsTask(final SmartWakeUpController controller) {
        this.controller = controller;
    }

    @Override
    protected final Void doInBackground(final SmartWakeUpAlarm... params) {
        // Only the first alarm passed to execute is saved, with the time taken when the background
        // work starts. Nothing is returned, so there is no UI step afterwards.
        controller.alarmSettings.saveAlarmAndDisableConflicts(params[0], Calendar.getInstance());
        return null;
    }
}
