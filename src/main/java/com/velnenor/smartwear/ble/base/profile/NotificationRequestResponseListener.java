package com.velnenor.smartwear.ble.base.profile;

/**
 * Interface for a callback during notification response.
 *
 */
public interface NotificationRequestResponseListener {

    /**
     * Called when notifications have been registered.
     */
    void onNotificationRegistered();

}
