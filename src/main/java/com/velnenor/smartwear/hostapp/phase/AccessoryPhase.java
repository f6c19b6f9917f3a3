package com.velnenor.smartwear.hostapp.phase;

/**
 * Interface for accessory spesific phases
 */
public interface AccessoryPhase {
    /**
     * Called when the phase is started by a phase controller
     */
    void onStart();

    /**
     * Used for cleaning up before the phase stops
     */
    void onStop();

    /**
     * Request a phase switch. Typically the implementation of this method calls the
     * {@link AccessoryPhaseController#switchPhase(AccessoryPhase)} method of an
     * {@link AccessoryPhaseController}.
     *
     * @param phase the next phase
     */
    void switchPhase(AccessoryPhase phase);
}
