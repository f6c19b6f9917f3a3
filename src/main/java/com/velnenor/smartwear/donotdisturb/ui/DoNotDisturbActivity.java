/*
 * Hosts the do-not-disturb settings screen. It gets the controller from the application and shows
 * a DoNotDisturbFragment built from the controller's current time, enabled flag and availability.
 * It keeps the main switch and the time preferences enabled in step with availability changes.
 * Preference clicks come back from the fragment as resource ids and open a time picker. The picked
 * time returns through onTimeSet, which writes it to the controller unless it equals the other
 * bound. Availability is listened to only between onResume and onPause.
 */
package com.velnenor.smartwear.donotdisturb.ui;

import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController$DoNotDisturbAvailableListener;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbTime;
import com.velnenor.smartwear.donotdisturb.R;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimePickerFragment;
import com.velnenor.smartwear.uicomponents.switchtoolbar.BaseToolbarSwitchActivity;

public class DoNotDisturbActivity extends BaseToolbarSwitchActivity implements OnTimeSetListener, DoNotDisturbController$DoNotDisturbAvailableListener, DoNotDisturbFragment.PreferenceClickListener {

    private DoNotDisturbController mController;
    /**
     * Set by showSetTimeDialog before each picker opens and read in onTimeSet to decide which
     * bound the picked time belongs to.
     */
    private boolean mEditingStartTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up by a service name on the application; onResume uses the result without a null
        // check.
        mController = (DoNotDisturbController) getApplication()
                .getSystemService("swap_feature_do_not_disturb");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mController.availableNotifier.addListener(this);
        // The fragment is rebuilt on every resume, so it shows a fresh snapshot of the controller;
        // replace drops any fragment already in R.id.content.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, DoNotDisturbFragment.newInstance(
                        mController.getTime(), mController.isDoNotDisturbEnabled(), mController.available))
                .commit();
        // commit is asynchronous, so refreshSettings may still find the previous fragment or none.
        // The new fragment applies availability from its own arguments in onCreateView.
        refreshSettings(mController.available);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mController != null) {
            mController.availableNotifier.removeListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onChange(final Object data) {
        // Unboxing needs the notifier to deliver a non-null Boolean; null throws a
        // NullPointerException here.
        final boolean feature = (Boolean) data;
        refreshSettings(feature);
    }

    @Override
    public void onTimeSet(final TimePicker timePicker, final int hour, final int minute) {

        final DoNotDisturbTime time = mController.getTime();

        // Example: the stored end is 07:00 and the user picks 07:00 as start. The picker reopens
        // on the stored start, say 22:00, a toast is shown and nothing is saved. Picking 06:30
        // instead saves it.
        if (mEditingStartTime) {
            if (isTimeConflicting(time.endHour, time.endMinute, hour, minute)) {
                showSetTimeDialog(
                        R.string.dnd_settings_start_time, time.startHour, time.startMinute);
                showConflictToast();
            } else {
                mController.setStartTime(hour, minute);
            }
        } else {
            if (isTimeConflicting(time.startHour, time.startMinute, hour, minute)) {
                showSetTimeDialog(
                        R.string.dnd_settings_end_time, time.endHour, time.endMinute);
                showConflictToast();
            } else {
                mController.setEndTime(hour, minute);
            }
        }
    }

    private static boolean isTimeConflicting(final int startHour, final int startMinute,
            final int endHour, final int endMinute) {
        // Only an exact hour and minute match counts as a conflict, so an overnight range such as
        // 22:00 to 07:00 passes.
        return (startMinute == endMinute) && (startHour == endHour);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.do_not_disturb_settings;
    }

    @Override
    protected final String getSwitchPreferenceKey() {
        return getString(R.string.do_not_disturb_preference_key_do_not_disturb);
    }

    @Override
    public final void onPreferenceClicked(final int preferenceId) {
        final DoNotDisturbTime time = mController.getTime();

        // preferenceId is a string resource id, as sent by the fragment's click listeners, not a
        // key string; other ids are ignored.
        if (preferenceId == R.string.do_not_disturb_preference_key_start_time) {
            showSetTimeDialog(R.string.dnd_settings_start_time_dialog_title,
                    time.startHour, time.startMinute);
        } else if (preferenceId == R.string.do_not_disturb_preference_key_end_time) {
            showSetTimeDialog(R.string.dnd_settings_end_time_dialog_title,
                    time.endHour, time.endMinute);
        }
    }

    private void showSetTimeDialog(final int titleResId, final int hour,
            final int minute) {
        // The start time dialog is shown with either title, also when reopened after a conflict
        mEditingStartTime = titleResId == R.string.dnd_settings_start_time_dialog_title
                || titleResId == R.string.dnd_settings_start_time;
        TimePickerFragment.newInstance(hour, minute, titleResId)
                .show(getFragmentManager().beginTransaction(), "time_picker_dialog");
    }

    private void showConflictToast() {
        Toast.makeText(this, R.string.dnd_time_conflict, Toast.LENGTH_LONG).show();
    }

    private void refreshSettings(boolean enabled) {
        enableMainSwitch(enabled);
        // The fragment is null before the first transaction has run, and then only the switch is
        // updated.
        DoNotDisturbFragment fragment = ((DoNotDisturbFragment) getFragmentManager()
                .findFragmentById(R.id.content));
        if (fragment != null) {
            fragment.enableSettings(enabled);
        }
    }

}
