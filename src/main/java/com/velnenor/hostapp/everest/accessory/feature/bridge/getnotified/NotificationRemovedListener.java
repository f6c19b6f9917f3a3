/*
 * Handles removal of a phone notification by id. When IMPORTANT notifications are allowed, it
 * sends the silent pattern if the removed id is the one last sent, then drops the id from the
 * filter so a repost counts as new.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

final class NotificationRemovedListener implements ChangeListener {

    final GetNotifiedFeatureBridge bridge;

    NotificationRemovedListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onChange(Object data) {
        final Long notificationId = (Long) data;

        if (!this.bridge.featureState.isAllowedToNotify(
                GetNotifiedFeatureState.NotificationType.IMPORTANT)) {
            return;
        }

        if (notificationId == this.bridge.lastNotificationId) {
            this.bridge.cancelAllNotifications();
        }

        // Allow the notification id to be added again to the filter
        this.bridge.notificationFilter.notifiedIds.remove(notificationId);
    }
}
