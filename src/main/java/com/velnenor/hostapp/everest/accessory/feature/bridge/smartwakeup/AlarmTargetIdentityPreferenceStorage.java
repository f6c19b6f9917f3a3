/*
 * Persists the alarm target identity as a string under one fixed key in the app's default shared
 * preferences; get wraps the stored value, or a fallback, in a new identity object.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps track of where alarms should be sent, using {@link SharedPreferences}.
 */
public final class AlarmTargetIdentityPreferenceStorage implements AlarmTargetIdentityStorage {
    private final SharedPreferences preferences;

    /**
     * Initiates preferences storage.
     *
     * @param context The context to use.
     */
    public AlarmTargetIdentityPreferenceStorage(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final AlarmTargetIdentity get() {
        // Before any set, the non-empty fallback string is returned, so the identity constructor
        // does not throw.
        return new AlarmTargetIdentity(preferences.getString(
                "preference_key_alarm_target_device_identity",
                "initial_identity"));
    }

    @Override
    public final void set(AlarmTargetIdentity identity) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preference_key_alarm_target_device_identity", identity.identity);
        // apply writes to disk in the background, but a get straight afterwards already sees the
        // new value.
        editor.apply();
    }
}
