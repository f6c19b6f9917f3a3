/*
 * Base phase that forwards every switch request to the controller assigned to its public field.
 */
package com.velnenor.smartwear.hostapp.phase;

public abstract class ControlledAccessoryPhase implements AccessoryPhase {

    public AccessoryPhaseController controller;

    @Override
    public void switchPhase(AccessoryPhase newPhase) {
        controller.switchPhase(newPhase);
    }
}
