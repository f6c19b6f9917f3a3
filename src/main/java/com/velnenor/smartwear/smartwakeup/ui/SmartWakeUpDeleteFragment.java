/*
 * Headless retained fragment that outlives activity recreation, so a running delete task's result
 * can reach the current activity. listener tracks the attached activity and is null in between.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public final class SmartWakeUpDeleteFragment extends Fragment {
    SmartWakeUpDeleteFragment$Listener listener;

    public static SmartWakeUpDeleteFragment getInstance(Activity activity, String tag) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        SmartWakeUpDeleteFragment deleteFragment = (SmartWakeUpDeleteFragment)fragmentManager.findFragmentByTag(tag);
        if (deleteFragment == null) {
            deleteFragment = new SmartWakeUpDeleteFragment();
            fragmentManager.beginTransaction().add(deleteFragment, tag).commit();
        }
        return deleteFragment;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement the listener; any other activity makes this cast throw
        // ClassCastException.
        listener = ((SmartWakeUpDeleteFragment$Listener)activity);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retained, so onCreate runs once and only onAttach and onDetach repeat on recreation.
        setRetainInstance(true);
    }

    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
