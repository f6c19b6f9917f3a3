/*
 * Lets the user create or edit an inactivity alarm (start time, end time and repeat weekdays),
 * then save or delete it. The alarm comes from the saved instance state first, then from the
 * launching intent, and otherwise is a new alarm repeating on today's weekday. It is written back
 * into the state bundle so edits survive recreation. The time, weekday, note and replace dialogs
 * call back into the activity through its listener interfaces; these callbacks change mAlarm and
 * redraw the summaries. Whether the controller is available decides if the menu and content views
 * are enabled, and that is tracked only between onResume and onPause.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velnenor.smartwear.getmoving.GetMovingAvailableListener;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.feature.Feature;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimePickerFragment;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;
import com.velnenor.smartwear.uicomponents.alarm.AlarmFormatter;
import com.velnenor.smartwear.uicomponents.alarm.Repeatable;
import com.velnenor.smartwear.uicomponents.alarm.WeekdaysRepeatFragment;
import com.velnenor.smartwear.uicomponents.alarm.WeekdaysRepeatFragment$OnRepeatDaysSelectedListener;
import com.velnenor.smartwear.uicomponents.dialog.DialogFragmentUtil;

import java.util.Calendar;

public class SetGetMovingActivity extends ActionBarActivity implements TimePickerDialog.OnTimeSetListener,
        View.OnClickListener, GetMovingNoteFragment.OnNoteListener, GetMovingReplaceFragment$OnReplaceListener,
        GetMovingSaveFragment$Listener, WeekdaysRepeatFragment$OnRepeatDaysSelectedListener {

    /**
     * The single alarm being edited. Every dialog reads from and writes into this object, and it
     * is what gets saved, returned for deletion or stored in the state bundle.
     */
    InactivityAlarm mAlarm;

    private TextView mStartTimeSummary;
    private TextView mEndTimeSummary;
    private TextView mRepeatSummary;
    private GetMovingController mController;

    private GetMovingSaveFragment mSaveFragment;

    /**
     * Both time pickers share one dialog tag and one onTimeSet callback, so these flags record
     * which field the open picker edits.
     */
    private boolean mPickingStartTime = false;
    private boolean mPickingEndTime = false;

    /**
     * Starts the activity with request code 0. Passing null opens a new alarm, built with defaults
     * in onCreate. A result code of 1 with "extra_alarm" later asks the caller to delete that
     * alarm.
     */
    public static void startActivity(Activity activity, InactivityAlarm alarm) {
        Intent intent = new Intent(activity, SetGetMovingActivity.class);
        if (alarm != null) {
            intent.putExtra("argument.gm_alarm", alarm);
        }
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rest of the activity calls the controller without a null check, so this feature
        // lookup must return a controller.
        mController = (GetMovingController) Feature.get("swap_feature_get_moving", this);
        Intent intent = getIntent();
        // Saved state is checked before the intent, so edits made before recreation are not
        // replaced by the alarm that was first passed in.
        if (savedInstanceState != null) {
            mAlarm = savedInstanceState.getParcelable("argument.gm_alarm");
        } else if (intent != null && intent.hasExtra("argument.gm_alarm")) {
            mAlarm = intent.getParcelableExtra("argument.gm_alarm");
        } else {
            Calendar cal = Calendar.getInstance();
            mAlarm = new InactivityAlarm();
            // On a Tuesday, Calendar.DAY_OF_WEEK is Calendar.TUESDAY, so the new alarm is marked
            // to repeat on Tuesdays.
            mAlarm.repeat.setWeeklyRepeat(cal.get(Calendar.DAY_OF_WEEK), true);
        }

        // Looked up under a fixed tag. saveChanges hands the alarm to this fragment.
        mSaveFragment = GetMovingSaveFragment
                .getInstance(this, "set_alarm_save_fragment_tag");

        setContentView(R.layout.activity_set_get_moving);

        // A previously saved alarm gets the edit title and a visible delete button; a new alarm
        // gets neither.
        if (mAlarm.hasEverBeenSaved()) {
            setTitle(R.string.gm_edit_alarm);
        } else {
            setTitle(R.string.gm_new_alarm);
        }

        findViewById(R.id.gm_set_start_time).setOnClickListener(this);
        mStartTimeSummary = (TextView) findViewById(R.id.gm_set_start_time_summary);

        findViewById(R.id.gm_set_end_time).setOnClickListener(this);
        mEndTimeSummary = (TextView) findViewById(R.id.gm_set_end_time_summary);

        findViewById(R.id.gm_set_repeat).setOnClickListener(this);
        mRepeatSummary = (TextView) findViewById(R.id.gm_set_repeat_summary);

        View delete = findViewById(R.id.gm_set_delete);
        delete.setVisibility(mAlarm.hasEverBeenSaved() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion does not happen here. Result code 1 with the alarm under
                // "extra_alarm" tells the caller that started this activity for a result to delete
                // it.
                setResult(1, new Intent().putExtra("extra_alarm", mAlarm));
                finish();
            }
        });

        // Set up action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_cancel);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes without setting a result, so unsaved edits are dropped.
                finish();
            }
        });

        // Set up header text and photo
        ((TextView) findViewById(R.id.settings_header_text)).setText(
                getString(R.string.gm_description_new_or_edit_alarm, getString(R.string.app_name)));
        ((ImageView) findViewById(R.id.settings_header_image)).setImageResource(
                R.drawable.img_top_header_get_moving);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsController analyticsController = (AnalyticsController) Feature.get(
                "swap_feature_analytics", this);
        // Analytics is optional. The screen view is reported on each start only when that feature
        // is present.
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps unsaved edits across recreation; onCreate reads this entry back before it looks at
        // the intent.
        outState.putParcelable("argument.gm_alarm", mAlarm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated invalidateOptionsMenu calls from refresh from adding the
        // save item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.save_menu, menu);
        MenuItem save = menu.findItem(R.id.menu_save);
        // Save is enabled only while the controller is available; refresh reruns this through
        // invalidateOptionsMenu.
        save.setEnabled(mController.isAvailable());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Availability is not tracked while paused, so both the summaries and the enabled state
        // are recomputed on every resume.
        updateSummaries();
        refresh();

        // Registered only while resumed; onPause removes it again.
        mController.registerAvailableListener(mAvailableListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mController.unregisterAvailableListener(mAvailableListener);
    }

    /**
     * Applies the current availability to the menu and to both view trees. It runs on resume and
     * on every availability change.
     */
    final void refresh() {
        invalidateOptionsMenu();
        setViewEnabled(findViewById(R.id.gm_set_content));
        setViewEnabled(findViewById(R.id.gm_set_delete_button_bar));
    }

    /**
     * Recursive, so the view and every descendant get the same enabled state. Disabling a parent
     * by itself does not stop its children from taking clicks.
     */
    private void setViewEnabled(View view) {
        view.setEnabled(mController.isAvailable());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i));
            }
        }
    }

    /**
     * Enables the content views of this activity if the feature is available.
     * This is called when the feature's availability is changed.
     */
    private final GetMovingAvailableListener mAvailableListener = new GetMovingAvailableListener() {
        @Override
        public void onChange(Boolean available) {
            // The passed value is not used; refresh reads isAvailable again.
            refresh();
        }
    };

    private void updateSummaries() {
        mStartTimeSummary.setText(TimeUtils.formatTime(this, mAlarm.startHour, mAlarm.startMinute));
        mEndTimeSummary.setText(TimeUtils.formatTime(this, mAlarm.stopHour, mAlarm.stopMinute));

        // An empty or null repeat string is shown as the "repeat off" text.
        String repeatString = AlarmFormatter.getRepeatString(mAlarm, this);

        if (TextUtils.isEmpty(repeatString)) {
            mRepeatSummary.setText(R.string.gm_repeat_off);
        } else {
            mRepeatSummary.setText(repeatString);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // If the alarm window is shorter than the controller's maximum inactivity time (for
            // example a duration of 30 against a maximum of 60), a note dialog appears and saving
            // waits for onNoteOk. An equal or longer window saves at once.
            if (mAlarm.getDuration() < mController.getMaxInactivityTime()) {
                String formattedTime = TimeUtils.getFormattedTime(mController
                        .getMaxInactivityTime(), this);

                GetMovingNoteFragment dialog = GetMovingNoteFragment.newInstance(getString(
                                R.string.gm_note),
                        getString(R.string.gm_note_too_short_interval, formattedTime)
                        + "\n\n" + getString(R.string.gm_note_save_interval_issue),
                        getString(android.R.string.ok),
                        1);

                DialogFragmentUtil.show(getFragmentManager(), dialog, GetMovingNoteFragment.tag);
            } else {
                saveChanges();
            }
        }
        // Every item, including save, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gm_set_start_time) {
            // Set before the picker opens and cleared for the other field, so at most one flag is
            // true when onTimeSet arrives.
            mPickingStartTime = true;
            mPickingEndTime = false;
            TimePickerFragment timePicker = TimePickerFragment.newInstance(mAlarm.startHour,
                    mAlarm.startMinute, R.string.gm_set_start_time);
            DialogFragmentUtil.show(getFragmentManager(), timePicker, "time_picker_dialog");
        } else if (view.getId() == R.id.gm_set_end_time) {
            mPickingEndTime = true;
            mPickingStartTime = false;
            TimePickerFragment timePicker = TimePickerFragment.newInstance(mAlarm.stopHour,
                    mAlarm.stopMinute, R.string.gm_set_end_time);
            DialogFragmentUtil.show(getFragmentManager(), timePicker, "time_picker_dialog");
        } else if (view.getId() == R.id.gm_set_repeat) {
            WeekdaysRepeatFragment repeatPicker =
                    WeekdaysRepeatFragment.newInstance(mAlarm.repeat, false);
            DialogFragmentUtil.show(getFragmentManager(), repeatPicker, WeekdaysRepeatFragment.TAG);
        }
    }

    private void saveChanges() {
        // Saving always marks the alarm enabled, even if it was disabled before editing.
        mAlarm.enabled = true;
        mSaveFragment.saveAlarm(mController, mAlarm);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Two separate ifs. onClick ensures at most one flag is set, and each flag is cleared
        // after use, so a stray callback changes nothing.
        if (mPickingStartTime) {
            mAlarm.startHour = hourOfDay;
            mAlarm.startMinute = minute;
            mPickingStartTime = false;
        }
        if (mPickingEndTime) {
            mAlarm.stopHour = hourOfDay;
            mAlarm.stopMinute = minute;
            mPickingEndTime = false;
        }
        updateSummaries();
    }

    @Override
    public final void onRepeatDaysSet(Repeatable alarm) {
        // A one-shot result is rejected: the picker reopens with the alarm's unchanged repeat and
        // a warning is shown. This path therefore never stores a one-shot repeat.
        if (alarm.isOneShotAlarm()) {
            WeekdaysRepeatFragment repeatPicker =
                    WeekdaysRepeatFragment.newInstance(mAlarm.repeat, false);
            DialogFragmentUtil.show(getFragmentManager(), repeatPicker, WeekdaysRepeatFragment.TAG);
            showWarningIfNoSelectedDays(alarm);
        } else {
            // Only a result with weekdays selected is copied into the alarm.
            mAlarm.repeat.setRepeat(alarm);
            updateSummaries();
        }
    }

    @Override
    public final void onRepeatDayClicked(Repeatable alarm) {
        // Warns while days are being toggled, before the user confirms.
        showWarningIfNoSelectedDays(alarm);
    }

    /**
     * Displays a warning if no weekdays are selected.
     * @param alarm to verify repeat days for.
     */
    private void showWarningIfNoSelectedDays(Repeatable alarm) {
        if (alarm.isOneShotAlarm()) {
            Toast.makeText(this, getString(R.string.gm_no_repeat), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onReplace(InactivityAlarm alarm) {
        // The replacement runs in a background task; the activity finishes at once without waiting
        // for it.
        new SaveAlarmsAndDisableConflictsTask(mController).execute(alarm);
        finish();
    }

    @Override
    public final void onDisableAlarm(InactivityAlarm alarm) {
    }

    @Override
    public final void onAlarmSaveResult(InactivityAlarm alarm, boolean needsReplace) {
        // A conflict opens the replace dialog, and its onReplace finishes the save. With no
        // conflict the activity simply closes.
        if (needsReplace) {
            GetMovingReplaceFragment replaceFragment = GetMovingReplaceFragment.newInstance(alarm);
            DialogFragmentUtil.show(getFragmentManager(), replaceFragment,
                    GetMovingReplaceFragment.TAG);
        } else {
            finish();
        }
    }

    @Override
    public final void onNoteOk() {
        // Confirming the short-interval note goes on with the same save as the direct path.
        saveChanges();
    }

}
