/*
 * Builds the first-page smart wake-up card on a worker thread and marks it for rebuilding on any
 * relevant change. onStartLoading fetches the controller from the application context's system
 * services and registers four listeners: next alarm, alarm target availability, default shared
 * preferences and item enable status. onReset unregisters the same four, so the two methods must
 * stay paired. Each listener does nothing but call onContentChanged.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTargetAvailableListener;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.nextalarm.SmartWakeUpNextAlarmChangeListener;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;
import com.velnenor.smartwear.uicomponents.alarm.AlarmFormatter;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus$UiStatusChangeListener;

import java.util.Calendar;

public class SmartWakeUpCardLoader extends FirstPageItemLoader
        implements SharedPreferences.OnSharedPreferenceChangeListener, SmartWakeUpAlarmTargetAvailableListener {

    private static final Class tagClass = SmartWakeUpCardLoader.class;
    private SmartWakeUpController controller;
    private ItemEnableStatus itemEnableStatus;

    public SmartWakeUpCardLoader(ItemEnableStatus itemEnableStatus) {
        this.itemEnableStatus = itemEnableStatus;
    }

    protected final void onStartLoading() {
        this.controller = ((SmartWakeUpController)loader.getContext().getApplicationContext().getSystemService("swap_feature_smart_wakeup"));
        this.controller.registerNextAlarmChangeListener(this.nextAlarmChangeListener);
        this.controller.registerAlarmTargetAvailableListener(this);
        PreferenceManager.getDefaultSharedPreferences(this.loader.getContext()).registerOnSharedPreferenceChangeListener(this);
        this.itemEnableStatus.registerListener(this.uiStatusChangeListener);
    }

    protected final void onReset() {
        this.controller.unregisterNextAlarmChangeListener(this.nextAlarmChangeListener);
        this.controller.unregisterAlarmTargetAvailableListener(this);
        PreferenceManager.getDefaultSharedPreferences(this.loader.getContext()).unregisterOnSharedPreferenceChangeListener(this);
        this.itemEnableStatus.unregisterListener(this.uiStatusChangeListener);
    }

    protected final FirstPageItem loadInBackground() {
        FirstPageItem item = null;
        SmartWakeUpSoftSetupCardItem softSetupCardItem;
        // Decision table: card disabled gives null; soft setup not dismissed with a target
        // available gives the soft-setup card; soft setup dismissed gives the alarm card whatever
        // the target state; not dismissed with no target gives null.
        if (controller.isSmartWakeUpCardEnabled()) {
            if (controller.isSoftSetupDismissed() || controller.isAlarmTargetAvailable()) {
                if (!controller.isSoftSetupDismissed()) {
                    softSetupCardItem = new SmartWakeUpSoftSetupCardItem(itemEnableStatus.enabled);
                    item = softSetupCardItem;
                } else {
                    // One Calendar instance serves both the next-alarm lookup and the day label,
                    // so both use the same current time.
                    Calendar now = Calendar.getInstance();
                    SmartWakeUpAlarm nextAlarm = controller.getNextAlarm(now);
                    Intent intent = new Intent(this.loader.getContext(), SmartWakeUpActivity.class);
                    String alarmInterval = null;
                    String dayString = null;
                    if (nextAlarm != null) {
                        // The label date comes from the interval start time plus smartInterval
                        // scaled by 60000 ms; with smartInterval 30 that is 1,800,000 ms (30
                        // minutes) later, which can fall on the next day when the interval starts
                        // just before midnight.
                        dayString = TimeUtils.getDayString(loader.getContext(), now, nextAlarm.getNextIntervalStartTime(now) + 60000L * nextAlarm.smartInterval);
                        alarmInterval = AlarmFormatter.getFormattedAlarmInterval(nextAlarm, loader.getContext());
                    } else {
                        // With no next alarm the day string stays null and the interval text
                        // becomes the no-alarm message; the card still opens SmartWakeUpActivity.
                        alarmInterval = loader.getContext().getString(R.string.smart_wake_up_no_alarm_set);
                    }
                    SmartWakeUpCardLoader$SmartWakeUpCard card = new SmartWakeUpCardLoader$SmartWakeUpCard(loader.getContext(), itemEnableStatus.enabled, dayString, alarmInterval, intent);
                    item = card;
                }
            }
        }
        return item;
    }

    /**
     * Alarm target availability callback; any change simply marks the content changed.
     */
    public final void onChange(Object changed) {
        this.onContentChanged();
    }

    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the show-card and soft-setup-dismissed keys mark content changed; other keys in the
        // default preferences are ignored, and TextUtils.equals also copes with a null key.
        if ((TextUtils.equals(key, this.loader.getContext().getString(R.string.smart_wake_up_preference_key_show_card))) || (TextUtils.equals(key, this.loader.getContext().getString(R.string.smart_wake_up_soft_setup_dismissed)))) {
            this.onContentChanged();
        }
    }

    private final SmartWakeUpNextAlarmChangeListener nextAlarmChangeListener = new SmartWakeUpNextAlarmChangeListener() {
        @Override
        public final void onChange(Object changed) {
            onContentChanged();
        }
    };

    private final ItemEnableStatus$UiStatusChangeListener uiStatusChangeListener = new ItemEnableStatus$UiStatusChangeListener() {
        @Override
        public final void onChange(Object changed) {
            onContentChanged();
        }
    };
}
