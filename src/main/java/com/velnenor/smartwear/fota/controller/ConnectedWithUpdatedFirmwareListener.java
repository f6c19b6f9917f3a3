package com.velnenor.smartwear.fota.controller;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * A listener to get notified when the accessory is connected with updated firmware.
 */
public interface ConnectedWithUpdatedFirmwareListener extends ChangeListener<Boolean> {

}
