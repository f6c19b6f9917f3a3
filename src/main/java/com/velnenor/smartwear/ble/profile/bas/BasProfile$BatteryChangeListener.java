package com.velnenor.smartwear.ble.profile.bas;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener interface to receive updated battery level data.
 */
public interface BasProfile$BatteryChangeListener extends ChangeListener {
}
