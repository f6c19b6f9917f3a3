/*
 * Marker listener type that notification settings accept for change callbacks.
 */
package com.velnenor.smartwear.notification;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface NotificationSettings$SettingsChangeListener extends ChangeListener {
}
