/*
 * Lists the AHS notification categories, each holding the code that AhsNotification writes as the
 * first 32-bit word of its message.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.notification;

/**
 * Notification categories.
 */
public enum AhsNotification$NotificationCategory {

    /**
     * General notification category.
     */
    GENERAL_NOTIFICATION((int) 0x000000l),

    /**
     * Incoming call category.
     */
    INCOMING_CALL((int) 0x000001l);

    final int value;

    AhsNotification$NotificationCategory(final int value) {
        this.value = value;
    }
}
