package com.velnenor.smartwear.hostapp.phase;

/**
 * A controller that keeps two different modes / phases, one for when the accessory is
 * disconnected and one when the accessory is connected.
 * It provides the methods {@link #onConnect()} and {@link #onDisconnect()} which
 * automatically switches mode if needed.
 */
public final class ConnectionAwarePhaseController implements AccessoryPhaseController {

    private final AccessoryPhase idlePhase;

    private final AccessoryPhase connectedPhase;

    private AccessoryPhase currentPhase;

    /**
     * Creates a new ConnectionAwarePhaseController
     *
     * @param idlePhase     the base phase that should be used while disconnected
     * @param connectedPhase the phase that should be loaded when connection is established
     */
    public ConnectionAwarePhaseController(AccessoryPhase idlePhase, AccessoryPhase connectedPhase) {
        this.idlePhase = idlePhase;
        this.connectedPhase = connectedPhase;
        // The controller starts in the idle phase; onStart is not called for it here, only for
        // phases entered through switchPhase.
        this.currentPhase = idlePhase;
    }

    /**
     * To be called when accessory connection is established. Causes the phase to be switched to the
     * connected phase/mode.
     */
    public synchronized void onConnect() {
        // The switch is requested through the current phase, so that phase decides whether and how
        // to move on; calling it while already connected stops and restarts the connected phase.
        currentPhase.switchPhase(connectedPhase);
    }

    /**
     * To be called when accessory connection is terminated. Causes the phase to be switched to the
     * idle phase/mode.
     */
    public synchronized void onDisconnect() {
        currentPhase.switchPhase(idlePhase);
    }

    @Override
    public synchronized void switchPhase(AccessoryPhase newPhase) {
        // The old phase is stopped before the field changes, so its cleanup runs while it is still
        // current.
        currentPhase.onStop();
        currentPhase = newPhase;
        currentPhase.onStart();
    }
}
