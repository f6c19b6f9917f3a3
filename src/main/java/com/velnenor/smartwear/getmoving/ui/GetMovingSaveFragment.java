package com.velnenor.smartwear.getmoving.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;

/**
 * This headless fragment handles asynchronous saving of InactivityAlarm.
 * When saved on a background thread returns the InactivityAlarm and saving status flag depending on
 * whether the alarm overlapped with any other enabled InactivityAlarms.
 */
public final class GetMovingSaveFragment extends Fragment {

    /**
     * Only set while attached to an activity; null between onDetach and the next onAttach.
     */
    GetMovingSaveFragment$Listener listener;

    /**
     * Returns instance used for saving InactivityAlarms asynchronously.
     *
     * @param activity
     *             Must implement the Listener interface.
     * @param tag
     *             Tag used when instance created.
     *
     * @return Instance of {@link GetMovingSaveFragment}
     */
    public static GetMovingSaveFragment getInstance(Activity activity, String tag) {
        // Reuses an existing fragment under the same tag, so a task keeps reporting to the
        // recreated activity.
        FragmentManager fm = activity.getFragmentManager();
        GetMovingSaveFragment saveFragment =
                (GetMovingSaveFragment) fm.findFragmentByTag(tag);
        if (saveFragment == null) {
            saveFragment = new GetMovingSaveFragment();
            // The add is committed asynchronously, so findFragmentByTag may not see it until the
            // transaction runs.
            fm.beginTransaction().add(saveFragment, tag).commit();
        }
        return saveFragment;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement the listener.
        listener = (GetMovingSaveFragment$Listener) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Retaining the instance keeps the fragment, and the tasks that point to it, alive across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Saves the {@link InactivityAlarm} in background.
     *
     * <p>
     * Caller should handle the potential overlap.
     *
     * @param controller
     *               Used to save the InactivityAlarm.
     * @param alarm
     *               InactivityAlarm to be saved.
     */
    public final void saveAlarm(GetMovingController controller, InactivityAlarm alarm) {
        // Only the first alarm passed to the task is saved.
        new GetMovingSaveFragment$SaveTask(this, controller).execute(alarm);
    }
}
