/*
 * Verifies that AndroidNotificationListener forwards only notifications of apps selected in
 * NotificationController's settings, and only once notifications are enabled. The test adds
 * list-backed listeners to the controller's change and removal notifiers and seeds three active
 * notifications through the service's shadow. It then calls the service's callbacks directly and
 * inspects what the notifiers delivered.
 */
package com.velnenor.smartwear.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import com.velnenor.hostapp.everest.application.EverestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class AndroidNotificationListenerTest {

    @Test
    public void notificationsOfSelectedAppsReachTheNotifiersWhileEnabled() {
        final AndroidNotificationListener service =
                Robolectric.setupService(AndroidNotificationListener.class);
        final NotificationController controller = (NotificationController)
                service.getApplicationContext().getSystemService("swap_feature_notification");
        // Only this package is selected, so the other package's notification must never be
        // forwarded.
        controller.settings.addToSelectedApps("com.example.chat");
        final List<SortedSet<AndroidNotification>> posted = new ArrayList<>();
        final List<Long> removed = new ArrayList<>();
        controller.notificationsChangeNotifier.addListener(posted::add);
        controller.notificationRemovedNotifier.addListener(removed::add);

        // Ids 1 and 3 belong to the selected package, id 2 to the unselected one. Each
        // notification gets a different when value.
        shadowOf(service).addActiveNotification("com.example.chat", 1, notification(100));
        shadowOf(service).addActiveNotification("com.example.game", 2, notification(300));
        shadowOf(service).addActiveNotification("com.example.chat", 3, notification(200));
        final StatusBarNotification[] active = service.getActiveNotifications();
        service.onNotificationPosted(active[2]);
        // Notifications are still disabled, so this post reaches no listener.
        assertEquals(0, posted.size());

        controller.enableNotifications(true);
        service.onNotificationPosted(active[2]);
        service.onNotificationPosted(active[1]);
        service.onNotificationRemoved(active[1]);
        service.onNotificationRemoved(active[0]);
        // Of the four callbacks after enabling, exactly one change reaches the listener. Its set
        // holds only the selected package's notifications, two of them.
        assertEquals(1, posted.size());
        final List<Long> ids = new ArrayList<>();
        for (AndroidNotification notification : posted.get(0)) {
            assertEquals("com.example.chat", notification.packageName);
            ids.add(notification.id);
        }
        assertEquals(2, ids.size());
        // Exactly one removal is reported, and its id equals the second id in the posted set's
        // iteration order.
        assertEquals(removed, ids.subList(1, 2));
    }

    /**
     * Builds a bare notification with only its when time set.
     */
    private static Notification notification(long when) {
        final Notification notification = new Notification();
        notification.when = when;
        return notification;
    }
}
