/*
 * Keeps the notification preferences in PersistentStorage under keys read from string resources,
 * caches the selected package set in memory, and listens to storage changes. When the
 * selected-packages key changes, the cache is reloaded from storage; when the enabled key changes,
 * registered listeners receive FEATURE_ON_OFF. Add and remove work on a copy and write back
 * through setSelectedApplications, which updates the cache and storage together. Notification
 * access is read from the system secure setting that lists enabled notification listeners.
 */
package com.velnenor.smartwear.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of the {@link NotificationSettings}
 */
public class PersistedNotificationSettings implements SharedPreferences.OnSharedPreferenceChangeListener,
        NotificationSettings {
    private static final Class<?> selfClass = PersistedNotificationSettings.class;

    private final PersistentStorage storage;
    private final Context context;

    private final String notificationsEnabledKey;
    private final String selectedPackagesKey;
    private final String selectedAppsInitializedKey;

    private final ChangeNotifier changeNotifier = new ChangeNotifier();

    /**
     * Cached selection that lets isPackageSelected answer without a storage read; it is replaced
     * by setSelectedApplications and by the change callback.
     */
    private Set selectedPackages;

    public PersistedNotificationSettings(Context context, PersistentStorage storage) {
        this.context = context;
        this.notificationsEnabledKey = context.getString(
                R.string.n_preference_key_android_notifications);
        this.selectedPackagesKey = context.getString(
                R.string.n_preference_key_android_notifications_pkgs);
        this.selectedAppsInitializedKey = context.getString(
                R.string.n_preference_key_android_notifications_selected_apps_initialized);
        this.storage = storage;
        // The cache is loaded before the listener is registered, so it is valid from construction
        // on; nothing here ever removes the registration.
        this.selectedPackages = readSelectedPackages();
        storage.registerOnSharedPreferenceChangeListener(this);
    }

    private Set readSelectedPackages() {
        // An absent key yields an empty set rather than null.
        return storage.getStringSet(selectedPackagesKey, new HashSet());
    }

    @Override
    public final boolean isNotificationPreferenceSet() {
        return storage.contains(notificationsEnabledKey);
    }

    @Override
    public final boolean hasNotificationAccess() {
        String enabledNotificationListeners
                = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        // A null setting counts as no access; otherwise this is a substring match on this app's
        // package name.
        return enabledNotificationListeners != null
                && enabledNotificationListeners.contains(context.getPackageName());
    }

    @Override
    public final void enableNotifications(boolean enabled) {
        storage.putBoolean(notificationsEnabledKey, enabled);
    }

    @Override
    public final boolean isNotificationsEnabled() {
        return storage.getBoolean(notificationsEnabledKey, false);
    }

    @Override
    public final void setSelectedApplications(Set applications) {
        // The cache keeps the caller's own set while storage gets a copy, so later changes the
        // caller makes to that set show in isPackageSelected but not in storage.
        selectedPackages = applications;
        storage.putStringSet(selectedPackagesKey, new HashSet(applications));
    }

    @Override
    public final Set getSelectedApplications() {
        // Returns a copy so callers can modify it without touching the cache.
        return new HashSet(selectedPackages);
    }

    @Override
    public final void removeFromSelectedApps(String packageName) {
        Set applications = getSelectedApplications();
        // Writes back only when the package was present, so removing an unselected package leaves
        // storage untouched.
        if (applications.remove(packageName)) {
            setSelectedApplications(applications);
        }
    }

    @Override
    public final void addToSelectedApps(String packageName) {
        Set applications = getSelectedApplications();
        // Set.add returns false for a duplicate, so adding an already selected package skips the
        // write.
        if (applications.add(packageName)) {
            setSelectedApplications(applications);
        }
    }

    @Override
    public final boolean isPackageSelected(String packageName) {
        return selectedPackages.contains(packageName);
    }

    @Override
    public final boolean isSelectedAppsInitialized() {
        return storage.getBoolean(selectedAppsInitializedKey, false);
    }

    @Override
    public final void setSelectedAppsAsInitialized() {
        // One-way flag: no method here sets it back to false.
        storage.putBoolean(selectedAppsInitializedKey, true);
    }

    @Override
    public final List getRecommendedApplications() {
        String[] packages = context.getResources().getStringArray(R.array.n_recommended_packages);
        // The list is fixed-size and backed by the array, so calling add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(packages);
    }

    @Override
    public final void registerChangeListener(NotificationSettings$SettingsChangeListener changeListener) {
        changeNotifier.addListener(changeListener);
    }

    @Override
    public final void unregisterChangeListener(NotificationSettings$SettingsChangeListener changeListener) {
        changeNotifier.removeListener(changeListener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(key, selectedPackagesKey)) {
            selectedPackages = readSelectedPackages();
        } else if (TextUtils.equals(key, notificationsEnabledKey)) {
            // Only the enabled key notifies listeners; changes to the selection or to the
            // initialized flag are silent.
            changeNotifier.notifyChange(NotificationSettings$Setting.FEATURE_ON_OFF);
        }
    }

}
