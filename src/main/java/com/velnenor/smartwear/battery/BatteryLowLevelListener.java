package com.velnenor.smartwear.battery;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener for the accessory low battery state.
 */
public interface BatteryLowLevelListener extends ChangeListener<Boolean> {
}
