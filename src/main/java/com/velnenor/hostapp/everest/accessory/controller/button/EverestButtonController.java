package com.velnenor.hostapp.everest.accessory.controller.button;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Controller for the Everest button, registers listeners for changes to the button state.
 */
public final class EverestButtonController {


    /**
     * A notification service to support change listeners.
     */
    public final ChangeNotifier changeNotifier = new ChangeNotifier();
}
