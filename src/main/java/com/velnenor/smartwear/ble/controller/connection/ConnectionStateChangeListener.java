package com.velnenor.smartwear.ble.controller.connection;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Told true when the accessory connects and false when it disconnects.
 */
public interface ConnectionStateChangeListener extends ChangeListener<Boolean> {
}
