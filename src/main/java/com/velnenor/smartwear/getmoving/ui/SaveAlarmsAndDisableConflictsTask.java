/*
 * Runs the controller's save-and-disable-conflicts call for one alarm on a background thread.
 * Nothing is returned and no callback is made when it finishes.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.os.AsyncTask;

import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

/**
 * This class is used to asynchronously save alarms and disable conflicting ones.
 */
final class SaveAlarmsAndDisableConflictsTask extends AsyncTask<InactivityAlarm, Void, Void> {

    private final GetMovingController controller;

    SaveAlarmsAndDisableConflictsTask(GetMovingController controller) {
        this.controller = controller;
    }

    @Override
    protected final Void doInBackground(InactivityAlarm... params) {
        // Only the first alarm passed to execute is saved.
        controller.saveAlarmAndDisableConflicts(params[0]);
        return null;
    }
}
