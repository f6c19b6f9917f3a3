/*
 * Stores the sleep state and stress balance session id in the default SharedPreferences. The sleep
 * level is kept as its integer value, with the start time and device identity under separate keys.
 * Reads fall back to AWAKE, 0 and null when keys are absent. Writes use apply, so they are
 * committed asynchronously.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadSleep$Level;

/**
 * Provides access to persistent storage of sleep state
 * and stress balance session id through {@link SharedPreferences}.
 */
public final class FitnessTrackingBridgePersistentStoragePreference implements
        FitnessTrackingBridgePersistentStorage {
    private final SharedPreferences preferences;

    public FitnessTrackingBridgePersistentStoragePreference(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Get last stored sleep level.
     *
     * @return sleep state
     */
    @Override
    public SleepState getSleepState() {
        int level = preferences.getInt(PREF_KEY_SLEEP_STATE_LEVEL, ActivityPayloadSleep$Level.AWAKE.value);
        long startTime = preferences.getLong(PREF_KEY_SLEEP_STATE_START_TIME, 0);
        String deviceIdentity = preferences.getString(PREF_KEY_SLEEP_STATE_DEVICE_IDENTITY, null);
        try {
            // An unrecognised stored integer makes fromInt throw BleSerializationFailedException,
            // which is rethrown unchecked as IllegalStateException, so callers never handle a
            // checked exception.
            return new SleepState(ActivityPayloadSleep$Level.fromInt(level), startTime, deviceIdentity);
        } catch (BleSerializationFailedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores a new sleep level.
     *
     * @param sleepState New sleep state.
     */
    @Override
    public void setSleepState(SleepState sleepState) {
        SharedPreferences.Editor editor = preferences.edit();
        // All three fields go through one editor, so they are written together by a single apply.
        editor.putInt(PREF_KEY_SLEEP_STATE_LEVEL, sleepState.level.value);
        editor.putLong(PREF_KEY_SLEEP_STATE_START_TIME, sleepState.startTime);
        editor.putString(PREF_KEY_SLEEP_STATE_DEVICE_IDENTITY, sleepState.deviceIdentity);
        editor.apply();
    }

    @Override
    public String getStressBalanceSessionId() {
        // Returns null until a session id has been stored.
        return preferences.getString(PREF_KEY_STRESS_BALANCE_SESSION_ID, null);
    }

    @Override
    public void setStressBalanceSessionId(String sessionId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_KEY_STRESS_BALANCE_SESSION_ID, sessionId);
        editor.apply();
    }

    /**
     * These keys live in the app-wide default preferences file, so they must not clash with keys
     * used elsewhere in the app.
     */
    private static final String PREF_KEY_SLEEP_STATE_LEVEL
            = "preference_key_sleep_state_level";

    private static final String PREF_KEY_SLEEP_STATE_START_TIME
            = "preference_key_sleep_state_start_time";

    private static final String PREF_KEY_SLEEP_STATE_DEVICE_IDENTITY
            = "preference_key_sleep_state_device_identity";

    private static final String PREF_KEY_STRESS_BALANCE_SESSION_ID
            = "preference_key_stress_balance_session_id";
}
