/*
 * Runs the three-page Get Notified soft setup (incoming call, notifications, Do Not Disturb) and
 * hosts those pages: it receives the Do Not Disturb time button presses, shows a time picker, and
 * stores the picked time after a conflict check. While resumed it listens for Get Notified
 * availability and finishes when the feature is lost, and it pauses Do Not Disturb through a
 * temporary provider, restoring it in onPause. On done it hides the soft setup card, shows the Get
 * Notified card, enables Get Notified if any of the three features is on, and opens the Get
 * Notified screen.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.softsetup.SoftSetupFragmentActivity;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbTime;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedController$GetNotifiedAvailableListener;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedActivity;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimePickerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SoftSetupFragmentActivity} that handles the Get Notified soft setup.
 */
public class GetNotifiedSoftSetupFragmentActivity extends SoftSetupFragmentActivity implements
        TimePickerDialog.OnTimeSetListener, SoftSetupFragmentListener,
        GetNotifiedController$GetNotifiedAvailableListener {

    /**
     * Records which end of the window the open picker edits, because onTimeSet receives only the
     * hour and minute; showSetTimeDialog sets it.
     */
    private boolean pickingStartTime = false;

    private NotificationController notificationController;

    private CallController callController;

    private GetNotifiedController getNotifiedController;

    private DoNotDisturbController doNotDisturbController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four controllers are fetched once here, and later callbacks use them without null
        // checks.
        notificationController = (NotificationController)getApplicationContext()
                .getSystemService("swap_feature_notification");
        callController = (CallController)getApplicationContext().getSystemService(
                "swap_feature_call");
        getNotifiedController = (GetNotifiedController)getApplicationContext()
                .getSystemService("swap_feature_get_notified");
        doNotDisturbController = (DoNotDisturbController)getApplicationContext()
                .getSystemService("swap_feature_do_not_disturb");
    }

    @Override
    protected final List getPageFragments() {
        // The list order is the page order of the soft setup.
        ArrayList list = new ArrayList<>();
        list.add(IncomingCallSoftSetupFragment.class);
        list.add(NotificationSoftSetupFragment.class);
        list.add(DoNotDisturbSoftSetupFragment.class);
        return list;
    }

    @Override
    protected final void onDone() {
        getNotifiedController.enableSoftSetupCard(false);
        getNotifiedController.enableGetNotifiedCard(true);

        // Get Notified is only ever switched on here; if all three features are off, its current
        // state is left unchanged.
        if (doNotDisturbController.isDoNotDisturbEnabled() ||
                notificationController.isNotificationsEnabled() ||
                callController.isCallPreferenceEnabled()) {
            getNotifiedController.enableGetNotified(true);
        }

        Intent intent = new Intent(this, GetNotifiedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Called when the availability of the Get Notified feature changes. If the feature becomes
     * unavailable, the soft setup will be finished.
     */
    @Override
    public final void onChange(Object available) {
        // Unboxing means a null availability value would throw here.
        Boolean connected = (Boolean)available;
        if (!connected) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return early, so the listener registration and the Do Not Disturb
        // pause below still run, and onPause undoes them.
        if (!getNotifiedController.getNotifiedAvailable) {
            finish();
        }
        getNotifiedController.registerGetNotifiedAvailableListener(this);

        // Paired with restoreDoNotDisturb in onPause, so the pause lasts only while this activity
        // is in the foreground.
        doNotDisturbController.tempControllerProvider.pauseDoNotDisturb();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getNotifiedController.unregisterGetNotifiedAvailableListener(this);

        doNotDisturbController.tempControllerProvider.restoreDoNotDisturb();
    }

    @Override
    public final void onButtonPressed(int titleResId) {
        if (titleResId == R.string.dnd_settings_start_time_dialog_title) {
            // Each branch reads the stored time again so the picker opens on the current value;
            // any other title id is ignored.
            showSetTimeDialog(titleResId, doNotDisturbController.getTime().startHour,
                    doNotDisturbController.getTime().startMinute);
        } else if (titleResId == R.string.dnd_settings_end_time_dialog_title) {
            showSetTimeDialog(titleResId, doNotDisturbController.getTime().endHour,
                    doNotDisturbController.getTime().endMinute);
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

        DoNotDisturbTime time = doNotDisturbController.getTime();

        // A conflict occurs only when the new value exactly equals the other end. With the end at
        // 07:00, picking a start of 07:00 conflicts while 07:01 is accepted. On a conflict the
        // picker reopens with the unchanged old value, and a toast explains why.
        if (pickingStartTime) {
            if (isTimeConflicting(time.endHour, time.endMinute, hourOfDay, minute)) {
                showSetTimeDialog(R.string.dnd_settings_start_time_dialog_title,
                        time.startHour, time.startMinute);
                showConflictToast();
            } else {
                doNotDisturbController.setStartTime(hourOfDay, minute);
            }
        } else {
            if (isTimeConflicting(time.startHour, time.startMinute, hourOfDay, minute)) {
                showSetTimeDialog(R.string.dnd_settings_end_time_dialog_title,
                        time.endHour, time.endMinute);
                showConflictToast();
            } else {
                doNotDisturbController.setEndTime(hourOfDay, minute);
            }
        }
    }

    /**
     * The check compares exact equality only, so a window that wraps past midnight, such as 22:00
     * to 07:00, is accepted.
     */
    private static boolean isTimeConflicting(int startHour, int startMinute, int endHour,
            int endMinute) {
        return startMinute == endMinute && startHour == endHour;
    }

    private void showSetTimeDialog(int messageResId, int hour, int minute) {
        // Derived from the title so that the next onTimeSet knows which end to write; reopening
        // after a conflict sets it to the same value again.
        pickingStartTime = messageResId == R.string.dnd_settings_start_time_dialog_title;
        TimePickerFragment picker = TimePickerFragment.newInstance(hour, minute, messageResId);
        // The picker is shown under a fixed tag through the platform fragment manager.
        picker.show(getFragmentManager().beginTransaction(), "time_picker_dialog");
    }

    private void showConflictToast() {
        Toast.makeText(this, R.string.dnd_time_conflict, Toast.LENGTH_LONG).show();
    }
}
