/*
 * Listener type for general-settings changes; it adds nothing to ChangeListener.
 */
package com.velnenor.smartwear.smartwakeup.settings;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

public interface SmartWakeUpGeneralSettings$SettingsChangeListener extends ChangeListener {

}
