/*
 * Headless retained fragment that starts alarm save tasks and keeps a listener to whatever
 * activity is attached, so a save result reaches the activity that is current when the task
 * finishes. Between onDetach and the next onAttach the listener is null and results are dropped.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;

public final class SmartWakeUpSaveFragment extends Fragment {
    SmartWakeUpSaveFragment$Listener listener;

    public static SmartWakeUpSaveFragment getInstance(Activity activity, String tag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        SmartWakeUpSaveFragment saveFragment = (SmartWakeUpSaveFragment)fragmentManager.findFragmentByTag(tag);
        if (saveFragment == null) {
            saveFragment = new SmartWakeUpSaveFragment();
            fragmentManager.beginTransaction().add(saveFragment, tag).commit();
        }
        return saveFragment;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attached activity must implement the save listener, or this cast throws
        // ClassCastException.
        this.listener = ((SmartWakeUpSaveFragment$Listener)activity);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setRetainInstance(true);
    }

    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public final void saveAlarm(SmartWakeUpController controller, SmartWakeUpAlarm alarm) {
        // Each call starts a separate task; wrapping the alarm in a SmartWakeUpAlarm[] is what
        // lets the task's array cast succeed.
        new SmartWakeUpSaveFragment$SaveTask(this, controller, (byte)0).execute(new SmartWakeUpAlarm[]{alarm});
    }
}
