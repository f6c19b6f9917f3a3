/*
 * System notification listener. For each post from a selected package, it sends the controller a
 * newest-first set holding that notification and all active selected ones; for each removal, it
 * sends only the removed id. Both paths require notifications to be enabled and the package to be
 * selected, and everything else is ignored.
 */
package com.velnenor.smartwear.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Hands the notifications of the selected applications to the {@link NotificationController}
 * while notifications are enabled.
 */
public class AndroidNotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification posted) {
        NotificationController controller = getController();
        if (!isForwarded(controller, posted)) {
            return;
        }
        // The TreeSet uses AndroidNotification.compareTo, so an active entry with the same time
        // and id as the posted one is not added twice.
        SortedSet<AndroidNotification> notifications = new TreeSet<AndroidNotification>();
        notifications.add(toAndroidNotification(posted));
        // This may be null, hence the check.
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification current : active) {
                // Only selection is checked here, because the enabled flag was already checked for
                // the posted notification.
                if (controller.settings.isPackageSelected(current.getPackageName())) {
                    notifications.add(toAndroidNotification(current));
                }
            }
        }
        controller.notificationsChangeNotifier.notifyChange(notifications);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification removed) {
        NotificationController controller = getController();
        if (isForwarded(controller, removed)) {
            // Only the id is sent, and it matches the id given when the notification was posted.
            controller.notificationRemovedNotifier.notifyChange(getId(removed));
        }
    }

    private NotificationController getController() {
        return (NotificationController) getApplicationContext()
                .getSystemService("swap_feature_notification");
    }

    private static boolean isForwarded(NotificationController controller,
                                       StatusBarNotification notification) {
        return controller.isNotificationsEnabled()
                && controller.settings.isPackageSelected(notification.getPackageName());
    }

    private static AndroidNotification toAndroidNotification(StatusBarNotification notification) {
        return new AndroidNotification(getId(notification), notification.getPackageName(),
                notification.getNotification());
    }

    /**
     * @return the same id for each post of one notification (package, tag and id)
     */
    private static long getId(StatusBarNotification notification) {
        // The key's int hash is widened to long, so equal keys always give equal ids.
        return notification.getKey().hashCode();
    }
}
