/*
 * Reads the out of range alert flag from the default shared preferences, falling back to a boolean
 * resource, and writes it through PersistentStorage. It listens to the default preferences and
 * forwards changes of its own key, with the new value, to the registered listeners. Listeners
 * therefore hear about a write only when it lands in those preferences.
 */
package com.velnenor.smartwear.outofrange;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Handles preference storage and notifications on changes in the shared preferences.
 */
public class OutOfRangeSharedPreferenceSettings
        implements SharedPreferences.OnSharedPreferenceChangeListener, OutOfRangeSettings {

    private static final Class clazz = OutOfRangeSharedPreferenceSettings.class;

    private final String preferenceKey;
    private final boolean defaultAlertEnabled;
    private final SharedPreferences preferences;

    private final ChangeNotifier notifier = new ChangeNotifier();
    private final PersistentStorage storage;

    public OutOfRangeSharedPreferenceSettings(
            final Context context, final PersistentStorage storage) {
        preferenceKey =
                context.getString(R.string.oor_preference_key_out_of_range_alert);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Registering in the constructor means changes are tracked as soon as the object exists,
        // even before any listener is added.
        preferences.registerOnSharedPreferenceChangeListener(this);
        defaultAlertEnabled =
                context.getResources().getBoolean(R.bool.oor_out_of_range_default_value);
        this.storage = storage;
    }

    @Override
    public final boolean isAlertEnabled() {
        return preferences.getBoolean(preferenceKey, defaultAlertEnabled);
    }

    @Override
    public final void enableAlert(final boolean enable) {
        storage.putBoolean(preferenceKey, enable);
    }

    @Override
    public final void registerListener(final OutOfRangeSettings$OnIsAlertEnabledChangeListener listener) {
        notifier.addListener(listener);
    }

    @Override
    public final void unregisterListener(final OutOfRangeSettings$OnIsAlertEnabledChangeListener listener) {
        notifier.removeListener(listener);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {
        // Other keys in the default preferences are ignored. The notified value is read again
        // here, so after the key is removed it reports the resource default.
        if (preferenceKey.equals(key)) {
            notifier.notifyChange(isAlertEnabled());
        }
    }
}
