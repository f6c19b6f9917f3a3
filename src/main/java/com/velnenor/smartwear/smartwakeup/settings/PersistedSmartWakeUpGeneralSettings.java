/*
 * Keeps the general smart wake-up settings in a PersistentStorage, under keys read from string
 * resources, and returns fixed defaults when a key is absent. Setters write to storage first and
 * then notify listeners. Snooze duration and low-vibration changes go through one notifier that
 * carries a Setting value. Card visibility has its own notifier that carries the new boolean.
 * Dismissing soft setup writes its flag without notifying anyone.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import android.content.Context;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.smartwakeup.R;

public final class PersistedSmartWakeUpGeneralSettings implements SmartWakeUpGeneralSettings {

    private final String showCardKey;
    private final String softSetupDismissedKey;
    private final String snoozeDurationKey;
    private final String lowVibrationKey;
    private final PersistentStorage storage;

    /**
     * Shared by snooze and low-vibration changes; listeners tell them apart by the Setting value
     * passed to notifyChange.
     */
    private final ChangeNotifier settingsNotifier = new ChangeNotifier();

    /**
     * Used only for card visibility; listeners can be added here, but this class offers no way to
     * remove them.
     */
    private final ChangeNotifier cardEnableNotifier = new ChangeNotifier();

    /**
     * Resolves all four keys once, so the Context is not kept after construction.
     */
    public PersistedSmartWakeUpGeneralSettings(Context context, PersistentStorage storage) {
        showCardKey =
                context.getString(R.string.smart_wake_up_preference_key_show_card);
        softSetupDismissedKey =
                context.getString(R.string.smart_wake_up_soft_setup_dismissed);
        snoozeDurationKey =
                context.getString(R.string.smart_wake_up_snooze_duration);
        lowVibrationKey =
                context.getString(R.string.smart_wake_up_preference_key_low_vibration);
        this.storage = storage;
    }

    @Override
    public boolean isSmartWakeUpCardEnabled() {
        // The card counts as shown until it is explicitly disabled.
        return storage.getBoolean(showCardKey, true);
    }

    @Override
    public boolean isSoftSetupDismissed() {
        return storage.getBoolean(softSetupDismissedKey, false);
    }

    @Override
    public void dismissSoftSetup() {
        storage.putBoolean(softSetupDismissedKey, true);
    }

    @Override
    public void enableSmartWakeUpCard(boolean enable) {
        storage.putBoolean(showCardKey, enable);
        // Listeners are notified with the new value even when it equals the stored one.
        cardEnableNotifier.notifyChange(enable);
    }

    @Override
    public void registerCardEnableChangeListener(ChangeListener listener) {
        cardEnableNotifier.addListener(listener);
    }

    @Override
    public int getSnoozeDuration() {
        // Defaults to 10 when no duration has been stored. The setter stores any int as given,
        // with no range check.
        return storage.getInt(snoozeDurationKey, 10);
    }

    @Override
    public void setSnoozeDuration(int duration) {
        storage.putInt(snoozeDurationKey, duration);
        settingsNotifier.notifyChange(SmartWakeUpGeneralSettings$Setting.SNOOZE_DURATION_CHANGED);
    }

    @Override
    public void registerSettingsChangeListener(SmartWakeUpGeneralSettings$SettingsChangeListener listener) {
        settingsNotifier.addListener(listener);
    }

    @Override
    public void unregisterSettingsChangeListener(SmartWakeUpGeneralSettings$SettingsChangeListener listener) {
        settingsNotifier.removeListener(listener);
    }

    @Override
    public boolean isLowVibrationEnabled() {
        return storage.getBoolean(lowVibrationKey, false);
    }

    @Override
    public void setLowVibrationEnabled(boolean enabled) {
        storage.putBoolean(lowVibrationKey, enabled);
        settingsNotifier.notifyChange(SmartWakeUpGeneralSettings$Setting.LOW_VIBRATION_CHANGED);
    }

}
