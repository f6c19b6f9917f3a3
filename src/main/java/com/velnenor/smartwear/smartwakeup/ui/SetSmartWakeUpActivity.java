/*
 * Screen for creating or editing one smart wake-up alarm. The working alarm comes from saved
 * instance state, else from the launching intent, else it is a new alarm at the current hour and
 * minute. The time picker and the repeat dialog write into that alarm and refresh the summary
 * texts; nothing is stored until Save is chosen. The editing controls and the Save item are
 * enabled only while the controller reports an alarm target, tracked by a listener that is
 * registered in onResume and removed in onPause. Save goes through the save fragment, whose result
 * either closes the screen or opens a replace dialog.
 */
package com.velnenor.smartwear.smartwakeup.ui;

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

import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTargetAvailableListener;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.uicomponents.PlusMinusView;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimePickerFragment;
import com.velnenor.smartwear.uicomponents.alarm.AlarmFormatter;
import com.velnenor.smartwear.uicomponents.alarm.Repeatable;
import com.velnenor.smartwear.uicomponents.alarm.WeekdaysRepeatFragment;
import com.velnenor.smartwear.uicomponents.alarm.WeekdaysRepeatFragment$OnRepeatDaysSelectedListener;
import com.velnenor.smartwear.uicomponents.dialog.DialogFragmentUtil;

import java.util.Calendar;

public class SetSmartWakeUpActivity extends ActionBarActivity
        implements TimePickerDialog.OnTimeSetListener, View.OnClickListener,
        SmartWakeUpReplaceFragment$OnReplaceListener, SmartWakeUpSaveFragment$Listener,
        WeekdaysRepeatFragment$OnRepeatDaysSelectedListener {
    private TextView setTimeSummary;
    private TextView repeatSummary;
    private TextView smartIntervalSummary;
    private PlusMinusView smartIntervalPicker;
    SmartWakeUpAlarm alarm;
    private SmartWakeUpController controller;
    private SmartWakeUpSaveFragment saveFragment;

    /**
     * A null alarm adds no extra, which makes onCreate build a new alarm; the activity is started
     * for a result with request code 0.
     */
    public static void startActivity(final Activity parent, final SmartWakeUpAlarm alarm) {
        final Intent intent = new Intent(parent, SetSmartWakeUpActivity.class);
        if (alarm != null) {
            intent.putExtra("argument.smart_wake_up_alarm", alarm);
        }
        parent.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is looked up as a named system service on the application object.
        controller = (SmartWakeUpController) getApplication().getSystemService("swap_feature_smart_wakeup");
        final Intent intent = getIntent();

        // Saved state wins over the intent extra, so edits made before the activity is recreated
        // are kept rather than reloaded from the extra.
        if (savedInstanceState != null) {
            alarm = savedInstanceState.getParcelable("argument.smart_wake_up_alarm");
        } else if (intent != null && intent.hasExtra("argument.smart_wake_up_alarm")) {
            alarm = intent.getParcelableExtra("argument.smart_wake_up_alarm");
        } else {
            Calendar now = Calendar.getInstance();
            // A new alarm's time starts at the current hour and minute.
            alarm = new SmartWakeUpAlarm(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        }

        saveFragment = SmartWakeUpSaveFragment
                .getInstance(this, "set_alarm_save_fragment_tag");

        setContentView(R.layout.activity_set_smart_wake_up);

        // Title and delete-button visibility both depend on whether the alarm has ever been saved,
        // so a new alarm offers no delete.
        if (alarm.hasEverBeenSaved()) {
            setTitle(R.string.smart_wake_up_edit_alarm);
        } else {
            setTitle(R.string.smart_wake_up_new_alarm);
        }

        findViewById(R.id.smart_wake_up_set_time).setOnClickListener(this);
        setTimeSummary = ((TextView) findViewById(R.id.smart_wake_up_set_time_summary));

        findViewById(R.id.smart_wake_up_set_repeat).setOnClickListener(this);
        repeatSummary = ((TextView) findViewById(R.id.smart_wake_up_set_repeat_summary));

        smartIntervalSummary = ((TextView) findViewById(R.id.smart_wake_up_set_smart_interval_summary));
        smartIntervalPicker = ((PlusMinusView) findViewById(R.id.smart_wake_up_set_smart_interval_plus_minus));
        smartIntervalPicker.setValueChangeListener(new SetSmartWakeUpActivity$SmartIntervalChangeListener(this));
        // The smart interval moves in steps of 10 between 0 and 60 (0, 10, …, 60); the range is
        // set before the alarm's current value.
        smartIntervalPicker.setStep(10);
        smartIntervalPicker.setMax(60);
        smartIntervalPicker.setMin(0);
        smartIntervalPicker.setValue(alarm.smartInterval);

        View deleteButton = findViewById(R.id.smart_wake_up_set_delete);
        deleteButton.setVisibility(alarm.hasEverBeenSaved() ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new SetSmartWakeUpActivity$DeleteButtonClickListener(this));

        Toolbar toolbarActionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbarActionbar);
        toolbarActionbar.setNavigationIcon(R.drawable.ic_cancel);
        toolbarActionbar.setNavigationOnClickListener(new SetSmartWakeUpActivity$CancelNavigationClickListener(this));

        TextView headerText = (TextView) findViewById(R.id.settings_header_text);
        headerText.setText(getString(R.string.smart_wake_up_description_new_or_edit_alarm));

        final ImageView headerImage = (ImageView) findViewById(R.id.settings_header_image);
        headerImage.setImageResource(R.drawable.img_top_header_smart_wake_up);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final AnalyticsController analyticsController = (AnalyticsController) getApplicationContext()
                .getSystemService("swap_feature_analytics");
        // The analytics service may be absent, in which case no screen view is reported.
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the edited alarm under the same key that onCreate reads first.
        outState.putParcelable("argument.smart_wake_up_alarm", alarm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so each rebuild triggered by invalidateOptionsMenu
        // in refresh holds only the save menu's items.
        menu.clear();
        getMenuInflater().inflate(R.menu.save_menu, menu);

        final MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
        // Save is enabled only while an alarm target is available.
        saveMenuItem.setEnabled(controller.isAlarmTargetAvailable());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Summaries and enabled states are refreshed on every resume, and the listener registered
        // here is the same instance that onPause removes.
        updateSummaries();
        refresh();
        controller.registerAlarmTargetAvailableListener(targetAvailableListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.unregisterAlarmTargetAvailableListener(targetAvailableListener);
    }

    final void refresh() {
        // Rebuilds the options menu, so the Save item is enabled again against the current target
        // availability.
        invalidateOptionsMenu();
        final View content = findViewById(R.id.smart_wake_up_set_content);
        setViewEnabled(content);
        final View deleteButtonBar = findViewById(R.id.smart_wake_up_set_delete_button_bar);
        setViewEnabled(deleteButtonBar);
        smartIntervalPicker.setEnabled(controller.isAlarmTargetAvailable());
    }

    /**
     * Applies the target-available state to the view and, recursively, to every descendant when it
     * is a ViewGroup.
     */
    private void setViewEnabled(final View view) {
        view.setEnabled(controller.isAlarmTargetAvailable());
        if (view instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view);
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setViewEnabled(group.getChildAt(idx));
            }
        }
    }

    final void updateSummaries() {
        setTimeSummary.setText(AlarmFormatter.getFormattedAlarmInterval(alarm, this));

        String repeatString = AlarmFormatter.getRepeatString(alarm, this);
        // An empty repeat string is shown as the "repeat off" text.
        if (TextUtils.isEmpty(repeatString)) {
            repeatSummary.setText(R.string.smart_wake_up_repeat_off);
        } else {
            repeatSummary.setText(repeatString);
        }
        smartIntervalSummary.setText(getString(R.string.smart_wake_up_window_option, alarm.smartInterval));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // The alarm is enabled for the current time before being handed to the save fragment.
            alarm.enable(Calendar.getInstance());
            saveFragment.saveAlarm(controller, alarm);
        }
        // The superclass result is returned for every item, including Save.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.smart_wake_up_set_time) {
            // The picker opens at the alarm's stop time, and the chosen value comes back through
            // onTimeSet.
            TimePickerFragment fragment = TimePickerFragment
                    .newInstance(alarm.stopHour, alarm.stopMinute,
                            R.string.smart_wake_up_set_time);
            DialogFragmentUtil.show(getFragmentManager(), fragment, "time_picker_dialog");

        } else if (v.getId() == R.id.smart_wake_up_set_repeat) {
            // The dialog opens with the alarm's current repeat days, and the final choice comes
            // back through onRepeatDaysSet.
            WeekdaysRepeatFragment fragment = WeekdaysRepeatFragment
                    .newInstance(alarm.repeat, true);
            DialogFragmentUtil.show(getFragmentManager(), fragment,
                    WeekdaysRepeatFragment.TAG);
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the in-memory alarm changes here; the database is untouched until Save.
        alarm.stopHour = hourOfDay;
        alarm.stopMinute = minute;
        updateSummaries();
    }

    @Override
    public final void onRepeatDaysSet(final Repeatable repeatable) {
        // The chosen days are written into the alarm's existing repeat object.
        alarm.repeat.setRepeat(repeatable);
        updateSummaries();
    }

    /**
     * Single day taps are ignored; only the final selection in onRepeatDaysSet is applied.
     */
    @Override
    public final void onRepeatDayClicked(final Repeatable repeatable) {

    }

    @Override
    public final void onReplace(final SmartWakeUpAlarm alarm) {
        // The save with conflicts disabled runs on a background task, and the screen closes
        // without waiting for it.
        new SaveAlarmsAndDisableConflictsTask(controller).execute(alarm);
        finish();
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public final void onDisableAlarm(final SmartWakeUpAlarm oldAlarm) {

    }

    @Override
    public final void onAlarmSaveResult(final SmartWakeUpAlarm alarm,
                                        final boolean needReplace) {
        // When a replace is needed, the replace dialog is shown and the screen stays open until
        // onReplace. Otherwise soft setup is dismissed if it still was not, and the screen closes.
        if (needReplace) {
            final SmartWakeUpReplaceFragment fragment = SmartWakeUpReplaceFragment.newInstance(alarm);
            DialogFragmentUtil.show(getFragmentManager(), fragment, SmartWakeUpReplaceFragment.TAG);
        } else {
            if (!controller.isSoftSetupDismissed()) {
                controller.dismissSoftSetup();
            }
            finish();
        }
    }

    /**
     * Built once per activity instance, so the object registered in onResume is the one onPause
     * unregisters.
     */
    private SmartWakeUpAlarmTargetAvailableListener targetAvailableListener =
            new SetSmartWakeUpActivity$TargetAvailableListener(this);
}
