package com.velnenor.smartwear.hostapp.phase;

/** Interface for accessory controller. */
public interface AccessoryPhaseController {

    /**
     * Replaces the current phase with another and transfers ownership of the object.
     *
     * @param newPhase the phase to switch to
     */
    void switchPhase(AccessoryPhase newPhase);
}
