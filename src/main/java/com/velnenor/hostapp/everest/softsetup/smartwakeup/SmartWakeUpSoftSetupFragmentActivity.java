/*
 * Runs the shared soft-setup activity with three Smart Wake Up pages and closes it whenever the
 * alarm target is unavailable. The controller from onCreate serves onResume, which checks
 * availability and registers this activity as listener, onPause, which unregisters it, and onDone,
 * which dismisses the soft setup before opening the Smart Wake Up screen.
 */
package com.velnenor.hostapp.everest.softsetup.smartwakeup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnenor.hostapp.everest.softsetup.SoftSetupFragmentActivity;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTargetAvailableListener;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.ui.SmartWakeUpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the SmartWakeUp softsetup pages.
 */
public class SmartWakeUpSoftSetupFragmentActivity extends SoftSetupFragmentActivity
        implements SmartWakeUpAlarmTargetAvailableListener {

    private SmartWakeUpController controller;

    @Override
    public final void onChange(final Object value) {
        // value must be a non-null Boolean; false closes the activity, true leaves it open.
        if (!(Boolean) value) {
            // Alarm target is no longer available
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        controller = (SmartWakeUpController) context.getSystemService(
                "swap_feature_smart_wakeup");
    }

    @Override
    protected final List getPageFragments() {
        ArrayList<Object> list = new ArrayList<>();
        list.add(InfoSoftSetupFragment.class);
        list.add(TryItSoftSetupFragment.class);
        list.add(SetupSoftSetupFragment.class);
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not end this method, so the listener is still registered and is removed
        // again in onPause.
        if (!controller.isAlarmTargetAvailable()) {
            finish();
        }
        controller.registerAlarmTargetAvailableListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.unregisterAlarmTargetAvailableListener(this);
    }

    @Override
    protected final void onDone() {
        controller.dismissSoftSetup();
        Intent intent = new Intent(this, SmartWakeUpActivity.class);
        // CLEAR_TOP reuses an existing SmartWakeUpActivity in the task and removes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
