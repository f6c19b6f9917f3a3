/*
 * Marker subtype of ChangeListener, adding no methods, for alarm-settings callbacks.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface SmartWakeUpAlarmSettingsChangeListener extends ChangeListener {
}
