/*
 * Saves one alarm through the controller on a background thread and turns an overlap exception
 * into a flag. It then hands the alarm and the flag to the owning fragment's listener on the main
 * thread.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.os.AsyncTask;

import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmOverlapException;

/**
 * This class is used to asynchronously save alarms. GetMovingController.saveAlarm() is called on a background thread.
 */
final class GetMovingSaveFragment$SaveTask extends AsyncTask<InactivityAlarm, Void, GetMovingSaveFragment$SaveTaskResult> {

        final GetMovingSaveFragment fragment;

        private final GetMovingController controller;

        GetMovingSaveFragment$SaveTask(GetMovingSaveFragment fragment, GetMovingController controller) {
            this.fragment = fragment;
            this.controller = controller;
        }

        @Override
        protected final GetMovingSaveFragment$SaveTaskResult doInBackground(InactivityAlarm... params) {
            GetMovingSaveFragment$SaveTaskResult saveResult = new GetMovingSaveFragment$SaveTaskResult();
            // Only the first alarm is used, so execute must receive at least one.
            saveResult.alarm = params[0];
            try {
                controller.saveAlarm(params[0]);
                saveResult.overlapped = false;
            } catch (InactivityAlarmOverlapException e) {
                saveResult.overlapped = true;
            }
            return saveResult;
        }

        @Override
        protected final void onPostExecute(GetMovingSaveFragment$SaveTaskResult saveResult) {
            // The listener is null while the fragment is detached, so a result finishing then is
            // dropped.
            if (fragment.listener != null) {
                fragment.listener.onAlarmSaveResult(saveResult.alarm, saveResult.overlapped);
            }
        }
    }
