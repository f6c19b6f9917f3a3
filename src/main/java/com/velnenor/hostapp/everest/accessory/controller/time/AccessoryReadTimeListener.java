package com.velnenor.hostapp.everest.accessory.controller.time;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Interface to implement when a read had a new time.
 */
public interface AccessoryReadTimeListener extends ChangeListener<AccessoryTime> {
}
