/*
 * Keeps Get Notified's four flags as booleans in PersistentStorage, under keys read from string
 * resources. Reads fall back to defaults: feature off, both cards shown, low vibration off. The
 * constructor registers for storage change callbacks, and onSharedPreferenceChanged turns changes
 * to the feature and low-vibration keys into Setting events for registered listeners.
 */
package com.velnenor.smartwear.getnotified;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Implementation of {@link GetNotifiedSettings} persisting all states in {@link PersistentStorage}.
 */
public final class PersistedGetNotifiedSettings
        implements SharedPreferences.OnSharedPreferenceChangeListener, GetNotifiedSettings {

    /**
     * Only changes to the feature key and the low-vibration key reach these listeners; card key
     * changes raise no event.
     */
    private final ChangeNotifier changeNotifier = new ChangeNotifier();

    private final String getNotifiedKey;
    private final String showCardKey;
    private final String softSetupCardKey;
    private final String lowVibrationKey;
    private final PersistentStorage storage;

    public PersistedGetNotifiedSettings(Context context, PersistentStorage storage) {
        // Storage entries are found by these resource strings, so changing a string changes where
        // the value is stored.
        getNotifiedKey = context.getString(R.string.get_notified_preference_key_get_notified);
        showCardKey = context.getString(R.string.get_notified_preference_key_get_notified_show_card);
        softSetupCardKey = context.getString(
                R.string.get_notified_preference_key_get_notified_show_soft_setup_card);
        lowVibrationKey = context.getString(
                R.string.get_notified_preference_key_get_notified_low_vibration);
        this.storage = storage;
        // Registered after every key is assigned, because the callback compares incoming keys
        // against them.
        this.storage.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void enableGetNotified(boolean enabled) {
        storage.putBoolean(getNotifiedKey, enabled);
    }

    @Override
    public boolean isGetNotifiedEnabled() {
        // The feature stays off until a value is stored.
        return storage.getBoolean(getNotifiedKey, false);
    }

    @Override
    public void enableGetNotifiedCard(boolean enabled) {
        storage.putBoolean(showCardKey, enabled);
    }

    @Override
    public boolean isGetNotifiedCardEnabled() {
        // The card counts as shown until false is stored.
        return storage.getBoolean(showCardKey, true);
    }

    @Override
    public void enableSoftSetupCard(boolean enabled) {
        storage.putBoolean(softSetupCardKey, enabled);
    }

    @Override
    public boolean isSoftSetupCardEnabled() {
        // Defaults to shown, like the Get Notified card.
        return storage.getBoolean(softSetupCardKey, true);
    }

    @Override
    public boolean isLowVibrationEnabled() {
        return storage.getBoolean(lowVibrationKey, false);
    }

    @Override
    public void setLowVibrationEnabled(boolean enabled) {
        storage.putBoolean(lowVibrationKey, enabled);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals also accepts a null key, which matches neither key.
        if (TextUtils.equals(key, getNotifiedKey)) {
            // Listeners receive the Setting constant as the changed value, not the new boolean.
            changeNotifier.notifyChange(GetNotifiedSettings$Setting.FEATURE_ON_OFF);
        } else if (TextUtils.equals(key, lowVibrationKey)) {
            changeNotifier.notifyChange(GetNotifiedSettings$Setting.LOW_VIBRATION);
        }
    }

    @Override
    public void registerChangeListener(GetNotifiedSettings$SettingsChangeListener listener) {
        changeNotifier.addListener(listener);
    }

    @Override
    public void unregisterChangeListener(GetNotifiedSettings$SettingsChangeListener listener) {
        changeNotifier.removeListener(listener);
    }
}
