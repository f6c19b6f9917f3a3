package com.velnenor.smartwear.battery;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listener for the accessory battery level in percent, -1 when not known.
 */
public interface BatteryLevelListener extends ChangeListener<Integer> {
}
