package com.velnenor.hostapp.everest.accessory.controller.button;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Listens to changes in the button state.
 */
public interface ButtonListener extends ChangeListener {

}
