package com.velnenor.hostapp.everest.accessory.controller.mode;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Mode controller class, used in Everest app for controlling accessory modes.
 */
public class AccessoryModeController {

    /**
     * Unused in the shown code.
     */
    private static final Class clazz = AccessoryModeController.class;

    /**
     * A mode change notifier.
     */
    public final ChangeNotifier modeChangeNotifier = new ChangeNotifier();

    /**
     * The active accessory mode.
     */
    public AccessoryMode mode = AccessoryMode.NOT_KNOWN;

    /**
     * Register a new mode change listener.
     *
     * @param listener the new mode change listener.
     */
    public final void registerModeChangeListener(ModeChangeListener listener) {
        // Registration is a thin wrapper over the public notifier, so listeners may also be added
        // on modeChangeNotifier directly.
        modeChangeNotifier.addListener(listener);
    }

    /**
     * Unregisters a previously registered mode change listener.
     *
     * @param listener the listener to unregister.
     */
    public final void unregisterModeChangeListener(ModeChangeListener listener) {
        modeChangeNotifier.removeListener(listener);
    }
}
