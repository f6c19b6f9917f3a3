/*
 * Stores LifeLog preference flags as booleans in the given PersistentStorage, under keys that are
 * read from string resources when the object is built. The user-registered flag defaults to false.
 * The soft setup card, logging and sleep logging flags default to true. Only the card and
 * registration flags are written here, and the logging flags are only read.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.Context;

import com.velnenor.smartwear.fitnesstracking.R;
import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

/**
 * Settings backed by a key-value store that holds LifeLog specific preferences.
 */
public final class PersistedLifeLogSettings implements LifeLogSettings {

    private final String userRegisteredKey;
    private final String softSetupCardKey;
    private final String loggingEnabledKey;
    private final String sleepLoggingKey;
    private final PersistentStorage storage;

    /**
     * Constructs PersistedLifeLogSettings with context and a persistent storage.
     *
     * @param context Context to load strings from.
     * @param storage Persistent storage to save settings to.
     */

    public PersistedLifeLogSettings(Context context, PersistentStorage storage) {
        // Keys are resolved once in the constructor and the context is not kept, so the preference
        // names come from resources and cannot change for this instance.
        userRegisteredKey = context.getString(R.string.lifelog_preference_key_lifelog_user_registered);
        softSetupCardKey = context.getString(R.string.lifelog_preference_key_soft_setup_show_card);
        loggingEnabledKey = context.getString(R.string.lifelog_preference_key_logging_enabled);
        sleepLoggingKey = context.getString(R.string.lifelog_preference_key_sleep_logging_enabled);
        this.storage = storage;
    }

    @Override
    public final void enableSoftSetupCard(boolean enable) {
        storage.putBoolean(softSetupCardKey, enable);
    }

    @Override
    public final boolean isSoftSetupCardEnabled() {
        // With nothing stored this is true, so the card stays enabled until
        // enableSoftSetupCard(false) is saved.
        return storage.getBoolean(softSetupCardKey, true);
    }

    @Override
    public final void registerLifeLogUser() {
        // Writes only true, and no method in this class writes false to this key, so the flag
        // stays set once registered.
        storage.putBoolean(userRegisteredKey, true);
    }

    @Override
    public final boolean isLifeLogUserRegistered() {
        // Stays false until registerLifeLogUser has stored a value.
        return storage.getBoolean(userRegisteredKey, false);
    }

    @Override
    public final boolean isLoggingEnabled() {
        // Both logging getters return true when no value has been stored under their key.
        return storage.getBoolean(loggingEnabledKey, true);
    }

    @Override
    public final boolean isSleepLoggingEnabled() {
        return storage.getBoolean(sleepLoggingKey, true);
    }

}
