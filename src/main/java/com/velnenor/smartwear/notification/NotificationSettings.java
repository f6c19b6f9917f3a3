/*
 * Declares the notification preferences a caller can query and change: an on/off switch, system
 * notification-listener access, a set of selected app package names with a one-time initialized
 * flag, recommended apps, and listener registration.
 */
package com.velnenor.smartwear.notification;

import java.util.List;
import java.util.Set;

/**
 * Interface for notification settings.
 */
public interface NotificationSettings {

    /**
     * Tells an explicitly stored off apart from a choice never made, which isNotificationsEnabled
     * cannot do because it returns false in both cases.
     */
    boolean isNotificationPreferenceSet();

    boolean hasNotificationAccess();

    boolean isNotificationsEnabled();

    void enableNotifications(boolean enabled);

    Set getSelectedApplications();

    void setSelectedApplications(Set applications);

    boolean isPackageSelected(String packageName);

    void addToSelectedApps(String packageName);

    void removeFromSelectedApps(String packageName);

    boolean isSelectedAppsInitialized();

    void setSelectedAppsAsInitialized();

    List getRecommendedApplications();

    void registerChangeListener(NotificationSettings$SettingsChangeListener changeListener);

    void unregisterChangeListener(NotificationSettings$SettingsChangeListener changeListener);
}
