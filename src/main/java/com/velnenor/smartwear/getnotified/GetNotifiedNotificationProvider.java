package com.velnenor.smartwear.getnotified;

/**
 * Provides the Get Notified notifications.
 */
public interface GetNotifiedNotificationProvider {

    /**
     * Sends a call notification to be shown to the user.
     */
    void sendCallNotification();

    /**
     * Sends a notification to be shown to the user.
     */
    void sendNotification();

    /**
     * Clears all notifications.
     */
    void cancelAllNotifications();
}
