/*
 * Persists the Google Fit enabled and authenticated flags in PersistentStorage under keys read
 * from string resources, both defaulting to false. The object registers itself for preference
 * changes when constructed. When the enabled key changes, it tells its own listeners with
 * FEATURE_ON_OFF; authentication changes raise no notification.
 */
package com.velnenor.smartwear.googlefit;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Google fit settings implemented using SharedPreferences.
 * Changes to the preferences are notified as needed.
 */
public class GoogleFitSharedPreferenceSettings implements
        SharedPreferences.OnSharedPreferenceChangeListener, GoogleFitSettings {

    private static final Class<GoogleFitSharedPreferenceSettings> controllerClass =
            GoogleFitSharedPreferenceSettings.class;

    private final String enabledKey;
    private final String authenticatedKey;

    private final PersistentStorage storage;
    private final ChangeNotifier changeNotifier = new ChangeNotifier();

    public GoogleFitSharedPreferenceSettings(Context context, PersistentStorage storage) {
        this.enabledKey = context.getString(R.string.preference_key_google_fit);
        this.authenticatedKey = context.getString(R.string.preference_key_google_fit_authenticated);

        this.storage = storage;
        // Registered in the constructor, so change callbacks arrive from construction on.
        this.storage.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean isEnabled() {
        return this.storage.getBoolean(this.enabledKey, false);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Writes only when the stored value differs, so repeating the current value causes no
        // storage write.
        if (enabled != isEnabled()) {
            this.storage.putBoolean(this.enabledKey, enabled);
        }
    }

    @Override
    public final void registerListener(SettingsChangeListener listener) {
        this.changeNotifier.addListener(listener);
    }

    @Override
    public final void unregisterListener(SettingsChangeListener listener) {
        this.changeNotifier.removeListener(listener);
    }

    @Override
    public final void setAuthenticated(boolean authenticated) {
        // Same guard as setEnabled: unchanged values are not written.
        if (isAuthenticated() != authenticated) {
            this.storage.putBoolean(this.authenticatedKey, authenticated);
        }
    }

    @Override
    public final boolean isAuthenticated() {
        return this.storage.getBoolean(this.authenticatedKey, false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Calling equals on enabledKey means a null key simply does not match.
        if (this.enabledKey.equals(key)) {
            this.changeNotifier.notifyChange(Setting.FEATURE_ON_OFF);
        }
    }
}
