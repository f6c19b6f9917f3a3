/*
 * Implements PersistentStorage over the app's default SharedPreferences, fetched once in the
 * constructor and shared by every method. Writes use edit()...apply(), which updates memory at
 * once and saves to disk in the background, so a later read in this process sees the new value.
 * Reads delegate directly, except the string-set read, which returns a copy.
 */
package com.velnenor.smartwear.hostapp.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible for wrapping the usage of the default SharedPreferences
 */
public final class SharedPrefencesStorage implements PersistentStorage {

    @SuppressWarnings("unused")
    private final Resources resources;
    private final SharedPreferences preferences;

    /**
     * The contstructor of the SharedPreferences wrapper
     *
     * @param context the context to use
     */
    public SharedPrefencesStorage(Context context) {
        resources = context.getResources();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only a weak reference to registered listeners, so the caller
        // must hold its own reference or callbacks can silently stop.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        // defValues must be non-null when the key may be missing: getStringSet would then return
        // null, and the HashSet constructor throws NullPointerException on it.
        Set<String> stringSet = preferences.getStringSet(key, defValues);
        // The set returned by SharedPreferences must not be modified, so it is copied into a
        // HashSet that callers may change.
        return new HashSet<>(stringSet);
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public long getLong(String key) {
        // A missing key reads as 0, so an absent key and a stored zero look the same; use contains
        // to tell them apart.
        return preferences.getLong(key, 0);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public void clear(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
