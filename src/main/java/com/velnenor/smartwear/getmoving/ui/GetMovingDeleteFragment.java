/*
 * Deletes an inactivity alarm on a background thread from a headless fragment that is kept across
 * activity recreation. The result is handed to whichever activity is attached when the work ends.
 * Callers get the fragment by tag, then call deleteAlarm. The attached activity must implement
 * Listener to receive the deleted alarm.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

/**
 * Retained fragment that deletes an alarm in the background and reports the result
 * to its activity.
 */
public final class GetMovingDeleteFragment extends Fragment {
    /**
     * Set on attach and cleared on detach, so results go only to the current activity.
     */
    Listener listener;

    static final class DeleteAlarmTask extends AsyncTask<InactivityAlarm, Void, InactivityAlarm> {
        final GetMovingDeleteFragment fragment;
        private final GetMovingController controller;

        private DeleteAlarmTask(GetMovingDeleteFragment fragment, GetMovingController controller) {
            this.fragment = fragment;
            this.controller = controller;
        }

        @Override
        protected InactivityAlarm doInBackground(InactivityAlarm... params) {
            InactivityAlarm addition = params[0];
            // The stored alarm at this index is read before deletion, and that copy, not the
            // argument, is returned.
            InactivityAlarm result = controller.getAlarm(addition.alarmIndex);

            // Delete the alarm
            controller.deleteAlarm(addition);
            return result;
        }

        @Override
        protected void onPostExecute(InactivityAlarm alarm) {
            // If no activity is attached when the task finishes, for example during a
            // configuration change, the result is dropped.
            if (fragment.listener != null) {
                fragment.listener.onAlarmDeleteResult(alarm);
            }
        }
    }

    public static GetMovingDeleteFragment getInstance(Activity activity, String tag) {
        FragmentManager manager = activity.getFragmentManager();
        GetMovingDeleteFragment fragment =
                (GetMovingDeleteFragment) manager.findFragmentByTag(tag);
        // Reuses the fragment already added under this tag. Otherwise it adds a new one with no
        // view or container.
        if (fragment == null) {
            fragment = new GetMovingDeleteFragment();
            manager.beginTransaction()
                    .add(fragment, tag)
                    .commit();
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement Listener.
        listener = (Listener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so a running delete outlives activity recreation and reports to the new
        // activity.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Deletes the alarm in the background; the result reaches the attached activity's listener.
     */
    public final void deleteAlarm(GetMovingController controller, InactivityAlarm alarm) {
        new DeleteAlarmTask(this, controller).execute(alarm);
    }

    interface Listener {
        void onAlarmDeleteResult(InactivityAlarm alarm);
    }
}
