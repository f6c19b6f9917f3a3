package com.velnenor.hostapp.everest.accessory.controller.mode;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listens to changes to the mode state.
 */
public interface ModeChangeListener extends ChangeListener<AccessoryMode> {

}
