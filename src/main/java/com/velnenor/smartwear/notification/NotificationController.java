/*
 * Wraps a NotificationSettings and forwards the enabled flag and the access check to it. It also
 * offers two ChangeNotifiers that others can subscribe to: one carries the current sorted set of
 * notifications, the other the id of a removed notification.
 */
package com.velnenor.smartwear.notification;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.SortedSet;

/**
 * Phone notifications of the selected applications, fed by {@link AndroidNotificationListener}.
 */
public class NotificationController {

    /**
     * Shared with other code, which reads it directly (for example to check whether a package is
     * selected).
     */
    public final NotificationSettings settings;

    /** Notified with all current notifications of the selected applications when one is posted. */
    public final ChangeNotifier<SortedSet<AndroidNotification>> notificationsChangeNotifier =
            new ChangeNotifier<SortedSet<AndroidNotification>>();

    /** Notified with the id of a removed notification of a selected application. */
    public final ChangeNotifier<Long> notificationRemovedNotifier = new ChangeNotifier<Long>();

    public NotificationController(NotificationSettings settings) {
        this.settings = settings;
    }

    public final boolean isNotificationsEnabled() {
        return settings.isNotificationsEnabled();
    }

    public final void enableNotifications(boolean enabled) {
        settings.enableNotifications(enabled);
    }

    public final boolean hasNotificationAccess() {
        return settings.hasNotificationAccess();
    }
}
