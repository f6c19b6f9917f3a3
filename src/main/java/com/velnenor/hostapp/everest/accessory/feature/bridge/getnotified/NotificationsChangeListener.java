/*
 * Turns an updated set of phone notifications into at most one accessory notification per call.
 * When IMPORTANT notifications are allowed, it expires timed ids from the shared filter, picks the
 * first notification in set order that is not yet filtered, rebuilds the filter from the current
 * set, and sends one general notification. The sent id goes into lastNotificationId for
 * NotificationRemovedListener.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import android.app.Notification;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.LongSparseArray;

import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification$NotificationCategory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsVibrationAction;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.notification.AndroidNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

final class NotificationsChangeListener implements ChangeListener {

    final GetNotifiedFeatureBridge bridge;

    NotificationsChangeListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChange(Object data) {
        final SortedSet<AndroidNotification> androidNotifications =
                (SortedSet<AndroidNotification>) data;

        if (!this.bridge.featureState.isAllowedToNotify(
                GetNotifiedFeatureState.NotificationType.IMPORTANT)) {
            return;
        }

        final NotificationFilter.ExpirableHashSet notifiedIds =
                this.bridge.notificationFilter.notifiedIds;

        // Drop the ids whose expiry time has passed
        final Iterator<Long> expiredIterator = notifiedIds.iterator();
        // An id is dropped only if it has an expiry entry that elapsedRealtime has passed; ids
        // added without a time stay until pruned or removed. Running this before the pick lets an
        // expired calendar event be sent again.
        while (expiredIterator.hasNext()) {
            final Long id = expiredIterator.next();
            if (notifiedIds.expiryTimes.containsKey(id)
                    && SystemClock.elapsedRealtime() > (Long) notifiedIds.expiryTimes.get(id)) {
                expiredIterator.remove();
                notifiedIds.expiryTimes.remove(id);
            }
        }

        // Pick the first notification whose id is not filtered yet
        AndroidNotification androidNotification = null;
        // Set order decides priority: with ids {1, 2, 3} and 1 filtered, 2 is picked; if every id
        // is filtered, nothing is sent.
        for (final AndroidNotification candidate : androidNotifications) {
            if (!notifiedIds.contains(candidate.id)) {
                androidNotification = candidate;
                break;
            }
        }

        // The filter is rewritten only when a new notification is found, so an update whose ids
        // are all filtered leaves it untouched.
        if (androidNotification != null) {
            // Forget the ids of notifications that are no longer present
            final LongSparseArray<AndroidNotification> notificationsById = new LongSparseArray<>();
            for (final AndroidNotification current : androidNotifications) {
                notificationsById.put(current.id, current);
            }
            final Iterator<Long> idIterator = notifiedIds.iterator();
            while (idIterator.hasNext()) {
                final Long id = idIterator.next();
                if (notificationsById.indexOfKey(id) < 0) {
                    idIterator.remove();
                }
            }

            // Calendar events are filtered for 15 minutes only, other notifications until removed
            for (final AndroidNotification current : androidNotifications) {
                // Every current id is added, not just the picked one, so the others are not sent
                // on later updates; a calendar id expires 900000 ms from now.
                if (current.packageName.equals("com.android.calendar")
                        || "event".equals(NotificationCompat.getCategory(current.notification))) {
                    notifiedIds.add(Long.valueOf(current.id),
                            SystemClock.elapsedRealtime() + 900000L);
                } else {
                    notifiedIds.add(Long.valueOf(current.id));
                }
            }
        }

        if (androidNotification != null) {
            // Set notification type for filter the next notification
            this.bridge.featureState.minNotificationType =
                    GetNotifiedFeatureState.NotificationType.IMPORTANT;

            final AhsVibrationAction vibrationAction;
            List ledPatterns;

            // Vibration is always the default pattern, whatever the phone notification asks for.
            vibrationAction = GetNotifiedNotificationPatterns.getDefaultNotificationVibrationPattern();

            // No led blink while the accessory battery is low
            if (this.bridge.batteryLow) {
                ledPatterns = null;
            } else {
                final Notification notification = androidNotification.notification;
                // Default lights or an unset color (ledARGB 0) give the default LED pattern;
                // otherwise one pattern is built from the notification's own ARGB color.
                if ((notification.defaults & Notification.DEFAULT_LIGHTS) == Notification.DEFAULT_LIGHTS ||
                        notification.ledARGB == 0) {
                    ledPatterns = GetNotifiedNotificationPatterns.getDefaultNotificationLedPattern();
                } else {
                    ledPatterns = new ArrayList();
                    ledPatterns.add(GetNotifiedNotificationPatterns.getNotificationLedPattern(
                            notification.ledARGB));
                }
            }

            final AhsNotification ahsNotification = new AhsNotification(
                    AhsNotification$NotificationCategory.GENERAL_NOTIFICATION,
                    vibrationAction, ledPatterns);

            // Set before the write so a removal arriving afterwards can be matched.
            this.bridge.lastNotificationId = androidNotification.id;
            this.bridge.requestWriteNotification(ahsNotification);
            this.bridge.analyticsController.addBatchEvent("getnotified", "notification", "");
        }
    }
}
