/*
 * Drives a single RecyclerView that shows a header, one row per smart wake-up alarm, then a block
 * of general settings rows, all computed from the alarm count. getItemViewType maps each position
 * to a view type, onCreateViewHolder inflates a layout per type, and onBindViewHolder fills the
 * row from either the alarm list or the activity's controller. Row edits go straight to the
 * controller or through the activity's save fragment. The adapter also decides divider visibility
 * for the list decoration and refreshes the snooze row when the controller reports a settings
 * change.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.content.Intent;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$Setting;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpGeneralSettings$SettingsChangeListener;
import com.velnenor.smartwear.uicomponents.PlusMinusView;
import com.velnenor.smartwear.uicomponents.alarm.AlarmFormatter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class SmartWakeUpActivity$SmartWakeUpAdapter extends RecyclerView.Adapter<SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder>
        implements SmartWakeUpGeneralSettings$SettingsChangeListener, FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Alarms in display order; row p for 1 <= p <= n shows alarms.get(p - 1). setAlarms swaps the
     * whole list rather than editing it, so the list must be set before rows are bound against it.
     */
    private List alarms = new ArrayList();
    private final Context context;
    final SmartWakeUpActivity activity;

    /**
     * Used by the row-layout math here and by the activity's add button, which checks it against
     * the controller's maximum before opening the editor.
     */
    final int getAlarmCount() {
        return alarms.size();
    }

    SmartWakeUpActivity$SmartWakeUpAdapter(SmartWakeUpActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Refreshes only when the incoming list differs: a null on either side or a size change forces
     * a refresh; otherwise each new alarm must already be present. For example, the same two
     * alarms in swapped order cause no refresh.
     */
    final void setAlarms(List list) {
        boolean diff = false;
        if(this.alarms == null || list == null || this.alarms.size() != list.size()) {
            diff = true;
        } else {
            // contains relies on SmartWakeUpAlarm.equals, so the check ignores order and treats
            // equal alarms as unchanged even when they are different objects.
            for(SmartWakeUpAlarm alarm : (List<SmartWakeUpAlarm>) list) {
                if(!this.alarms.contains(alarm)) {
                    diff = true;
                    break;
                }
            }
        }

        if(diff) {
            this.alarms = list;
            notifyDataSetChanged();
        }
    }


    /**
     * Shows a divider only between adjacent alarm rows and under the snooze, low-vibration and
     * card rows; the header, the settings subhead and the soft-setup row never get one. With two
     * alarms, row 1 gets a divider because row 2 is an alarm, but row 2 has none because row 3 is
     * the subhead.
     */
    @Override
    public final boolean shouldHideDivider(int position, RecyclerView parent) {
        final boolean hide;
        final int viewType = getItemViewType(position);
        switch(viewType) {
            case 1:
            case 0:
            case 4:
                hide = true;
                break;
            case 2:
                // The row after an alarm always exists, since at least the settings subhead
                // follows the last alarm, so this lookup stays in range.
                if(getItemViewType(position + 1) == 2) {
                    hide = false;
                } else {
                    hide = true;
                }
                break;
            default:
                hide = false;
                break;
        }
        return hide;
    }

    @Override
    public final SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder holder;
        View view;

        // Types: 0 header, 1 settings subhead, 2 alarm, 3 show-card toggle, 4 soft-setup link, 5
        // snooze duration, 6 low vibration. These numbers must match getItemViewType and
        // shouldHideDivider.
        switch (viewType) {
            default:
                throw new IllegalArgumentException("Unhandled viewtype: " + viewType);

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_header,
                        parent, false);
                // The header image never changes, so it is set once here instead of on every bind.
                ImageView iv = (ImageView) view.findViewById(R.id.settings_header_image);
                iv.setImageResource(R.drawable.img_top_header_smart_wake_up);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_subhead_list_entry,
                        parent, false);
                break;
            // Four row types share the two-line-with-switch layout; onBindViewHolder hides the
            // summary or switch where a type does not use them.
            case 6:
            case 2:
            case 3:
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_two_row_text_with_switch_list_entry,
                        parent, false);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.snooze_duration_setting,
                        parent, false);
                break;
        }
        holder = new SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder(this, view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder holder, int position) {
        final SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder viewHolder = holder;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                viewHolder.headerText.setText(activity.getString(R.string.smart_wake_up_description_usage));
                break;
            case 2:
                // Alarms start at position 1 because position 0 is the header, hence the offset of
                // one.
                final SmartWakeUpAlarm alarm = (SmartWakeUpAlarm) alarms.get(position - 1);
                viewHolder.titleView.setText(AlarmFormatter.getFormattedAlarmInterval(alarm, context));
                String repeatString = AlarmFormatter.getRepeatString(alarm, context);
                // A non-repeating alarm can yield an empty repeat string; the summary line is then
                // removed instead of showing blank.
                if (TextUtils.isEmpty(repeatString)) {
                    viewHolder.summaryView.setVisibility(View.GONE);
                } else {
                    viewHolder.summaryView.setVisibility(View.VISIBLE);
                    viewHolder.summaryView.setText(repeatString);
                }
                // A recycled holder still carries the previous row's listener; detaching it first
                // keeps setChecked from changing or saving the wrong alarm.
                viewHolder.switchView.setOnCheckedChangeListener(null);
                viewHolder.switchView.setChecked(alarm.enabled);
                viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Saves only when the switch really differs from the alarm. Enabling
                        // passes the current time to enable, and the save fragment persists the
                        // alarm either way.
                        if (alarm.enabled != isChecked) {
                            if (isChecked) {
                                alarm.enable(Calendar.getInstance());
                            } else {
                                alarm.disable();
                            }
                            activity.saveFragment.saveAlarm(activity.controller, alarm);
                        }
                    }
                });

                // Tapping the row opens the editor for this alarm; the add button opens the same
                // screen with a null alarm.
                viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SetSmartWakeUpActivity.startActivity(activity, alarm);
                    }
                });

                // Alarm rows are greyed out while the controller reports no available alarm
                // target; the activity's target listener rebinds every row when that changes.
                viewHolder.titleView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.summaryView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.switchView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.headerView.setEnabled(activity.controller.isAlarmTargetAvailable());
                break;

            case 1:
                viewHolder.titleView.setText(R.string.smart_wake_up_general_settings);
                break;
            case 6:
                viewHolder.switchView.setChecked(activity.controller.isLowVibrationEnabled());
                viewHolder.summaryView.setVisibility(View.GONE);
                viewHolder.titleView.setText(R.string.smart_wake_up_low_vibration);
                // Tapping the row flips the switch, and the switch listener below then writes the
                // new value to the controller.
                viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        viewHolder.switchView.setChecked(!activity.controller.isLowVibrationEnabled());
                    }
                });
                viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        activity.controller.setLowVibrationEnabled(isChecked);
                    }
                });
                viewHolder.titleView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.switchView.setEnabled(activity.controller.isAlarmTargetAvailable());
                break;
            case 5:
                int duration = activity.controller.getSnoozeDuration();
                // Each change on the plus/minus control goes straight to the controller. The
                // controller then reports SNOOZE_DURATION_CHANGED, and onChange rebinds this row
                // so the summary text follows.
                viewHolder.plusMinusView.setValueChangeListener(new PlusMinusView.OnValueChangeListener() {
                    @Override
                    public final void onChange(int value) {
                        activity.controller.setSnoozeDuration(value);
                    }
                });
                viewHolder.plusMinusView.setEnabled(activity.controller.isAlarmTargetAvailable());
                // The value moves in steps of 5 within 1 to 30, for example 10 up to 15.
                viewHolder.plusMinusView.setStep(5);
                viewHolder.plusMinusView.setMin(1);
                viewHolder.plusMinusView.setMax(30);
                viewHolder.plusMinusView.setValue(duration);

                viewHolder.titleView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.summaryView.setEnabled(activity.controller.isAlarmTargetAvailable());
                // The summary shows the duration read at bind time, formatted into the string
                // resource.
                viewHolder.summaryView.setText(activity.getString(R.string.smart_wake_up_snooze_duration_value, duration));
                break;
            case 3:
                viewHolder.switchView.setChecked(activity.controller.isSmartWakeUpCardEnabled());
                viewHolder.summaryView.setVisibility(View.GONE);
                viewHolder.titleView.setText(R.string.smart_wake_up_show_card_option);
                viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        viewHolder.switchView.setChecked(!activity.controller.isSmartWakeUpCardEnabled());
                    }
                });
                viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        activity.controller.enableSmartWakeUpCard(isChecked);
                    }
                });
                break;
            case 4:
                // This row is only a link, so its switch and summary are hidden.
                viewHolder.switchView.setVisibility(View.GONE);
                viewHolder.summaryView.setVisibility(View.GONE);
                viewHolder.titleView.setText(R.string.smart_wake_up_open_soft_setup);
                viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Launches whatever intent the controller supplies for the soft setup
                        // screen.
                        Intent intent = activity.controller.intent;
                        activity.startActivity(intent);
                    }
                });
                viewHolder.titleView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.summaryView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.switchView.setEnabled(activity.controller.isAlarmTargetAvailable());
                viewHolder.headerView.setEnabled(activity.controller.isAlarmTargetAvailable());
                break;
            default:
                throw new IllegalArgumentException("Unhandled view type: " + viewType);
        }
    }

    /**
     * One header plus n alarms plus five settings rows; with 2 alarms that is 8 rows, positions 0
     * to 7.
     */
    @Override
    public final int getItemCount() {
        return getAlarmCount() + FIRST_ALARM_POSITION + SETTINGS_COUNT;
    }

    /**
     * Only snooze changes are handled here: the snooze row sits at n + 2. activity.alarmAdapter is
     * this same instance as set up in onCreate. Other settings rows refresh on the next full
     * rebind.
     */
    @Override
    public final void onChange(Object o) {
        final SmartWakeUpGeneralSettings$Setting setting = (SmartWakeUpGeneralSettings$Setting) o;
        if (setting == SmartWakeUpGeneralSettings$Setting.SNOOZE_DURATION_CHANGED) {
            notifyItemChanged(activity.alarmAdapter.getAlarmCount() + FIRST_ALARM_POSITION + SNOOZE_DURATION_OFFSET);
        }
    }

    /**
     * With 2 alarms the settings block starts at 3: 3 subhead, 4 snooze, 5 low vibration, 6 card,
     * 7 soft setup. Any position outside 0 to n + 5 throws.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType;
        // Settings rows follow directly after the last alarm
        int firstSettingsPosition = FIRST_ALARM_POSITION + getAlarmCount();
        if(position == HEADER_POSITION) {
            viewType = 0;
        } else if(position < FIRST_ALARM_POSITION + getAlarmCount()) {
            viewType = 2;
        } else if(position == firstSettingsPosition + HEADER_OFFSET) {
            viewType = 1;
        } else if(position == firstSettingsPosition + SNOOZE_DURATION_OFFSET) {
            viewType = 5;
        } else if (position == firstSettingsPosition + SMART_WAKE_UP_OFFSET) {
            viewType = 3;
        } else if (position == firstSettingsPosition + SOFT_SETUP_OFFSET) {
            viewType = 4;
        } else if (position == firstSettingsPosition + LOW_VIBRATION_OFFSET) {
            viewType = 6;
        } else {
            throw new IllegalArgumentException("No view type for position: " + position);
        }
        return viewType;
    }

    /**
     * The settings offsets are relative to the first row after the last alarm; SETTINGS_COUNT must
     * equal the number of offsets, or getItemCount and getItemViewType disagree.
     */
    private final static int HEADER_POSITION = 0;
    private final static int FIRST_ALARM_POSITION = 1;
    private final static int SETTINGS_COUNT = 5;
    private final static int HEADER_OFFSET = 0;
    private final static int SNOOZE_DURATION_OFFSET = 1;
    private final static int SMART_WAKE_UP_OFFSET = 3;
    private final static int SOFT_SETUP_OFFSET = 4;
    private final static int LOW_VIBRATION_OFFSET = 2;


}
