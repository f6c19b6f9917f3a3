/*
 * Enumerates the settings whose changes are reported to notification settings listeners.
 */
package com.velnenor.smartwear.notification;

public enum NotificationSettings$Setting {
    FEATURE_ON_OFF
}
