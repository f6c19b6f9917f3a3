package com.velnenor.smartwear.hostapp.storage;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Interface for interacting with PersistentStorage
 */
public interface PersistentStorage {
    /**
     * This method calls registerOnSharedPreferenceChangeListener on the sharedPreferences
     * implementation that used to back this interface
     *
     * @param listener the listener to register
     */
    void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * This method calls edit().putString(key, value).apply() the sharedPreferences
     * implementation that used to back this interface
     *
     * @param key   the key
     * @param value the value of the preference to be stored
     */
    void putString(String key, String value);

    /**
     * This method calls getString(key, defaulValue) the sharedPreferences
     * implementation that used to back this interface
     *
     * @param key          the key
     * @param defaultValue the default value if the value could not be fetched
     * @return the string value that was read from the shared preferences
     */
    String getString(String key, String defaultValue);

    /**
     * This method calls edit().putStringSet(key, values).apply() the sharedPreferences
     * implementation that used to back this interface.
     *
     * @param key    the key
     * @param values the value of the preference to be stored
     */
    void putStringSet(String key, Set<String> values);

    /**
     * This method calls getStringSet(key, defValues) the sharedPreferences
     * Note: the returned set may always be modified
     *
     * @param key       the key
     * @param defValues the default value to return
     * @return the stored set or the default
     */
    Set<String> getStringSet(String key, Set<String> defValues);

    /**
     * This method calls edit().putInt(key, value).apply() the sharedPreferences
     * implementation that used to back this interface
     *
     * @param key   The name of the preference to modify.
     * @param value The new value for the preference.
     */
    void putInt(String key, int value);

    /**
     * This method calls getInt(key, defValue) the sharedPreferences
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return the stored value or defValue
     */
    int getInt(String key, int defValue);

    /**
     * This method calls edit().putLong(key, value).apply() the sharedPreferences
     * implementation that used to back this interface
     *
     * @param key   the key
     * @param value the value of the preference to be stored
     */
    void putLong(String key, long value);

    /**
     * This method calls getLong(key, 0) the sharedPreferences
     *
     * @param key the key
     * @return the stored long or 0 if it did not exist
     */
    long getLong(String key);

    /**
     * This method calls edit().putBoolean(key, value).apply() the sharedPreferences
     * implementation that used to back this interface
     *
     * @param key   the key
     * @param value the value of the preference to be stored
     */
    void putBoolean(String key, boolean value);

    /**
     * This method calls getBoolean(key, defValue) the sharedPreferences
     *
     * @param key      The name of the preference to retrieve.
     * @param defValue Value to return if this preference does not exist.
     * @return the stored value or defValue if it does not exist
     */
    boolean getBoolean(String key, boolean defValue);

    /**
     * This method calls edit().remove(key).apply() the sharedPreferences
     * implementation that used to back this interface
     *
     * @param key the key for the preference to be removed
     */
    void clear(String key);

    /**
     * This method invokes contains(key) the sharedPreferences
     *
     * @param key the key
     * @return true if the preference was stored
     */
    boolean contains(String key);
}
