/*
 * Base for the accessory phases, each holding a list of feature bridges. onStart marks the phase
 * started, enables every bridge not handed over from the previous phase and then runs the
 * onPhaseStart hook. switchPhase on the outgoing phase disables the bridges the incoming phase
 * does not list, passes the shared ones to it as bridgesToKeep, and then defers to
 * ControlledAccessoryPhase. onStop only clears started and runs onPhaseStop, so in this class
 * bridges are disabled only in switchPhase.
 */
package com.velnenor.hostapp.everest.accessory.phase;

import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.hostapp.phase.AccessoryPhase;
import com.velnenor.smartwear.hostapp.phase.ControlledAccessoryPhase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base phase for Everest-based accessories. Enables its feature bridges when started and disables
 * the bridges that the next phase does not share when switching phase.
 */
public abstract class EverestAccessoryPhase extends ControlledAccessoryPhase {

    private final List<AccessoryFeatureBridge> bridges;
    /**
     * Subclasses read this, as the FotaCheckPhase listener does, to ignore callbacks that arrive
     * after onStop.
     */
    boolean started;
    /**
     * This stays empty until a previous phase's switchPhase replaces it, so a first start enables
     * every bridge.
     */
    private List<AccessoryFeatureBridge> bridgesToKeep = new ArrayList<>();

    protected EverestAccessoryPhase() {
        bridges = new ArrayList<>();
    }

    protected EverestAccessoryPhase(List<AccessoryFeatureBridge> bridges) {
        this.bridges = bridges;
    }

    @Override
    public final void onStart() {
        started = true;
        enableBridges();
        onPhaseStart();
    }

    /**
     * Enable all bridges that are not already enabled for this phase, i.e. any bridges that have
     * not been kept from the previous phase.
     */
    private void enableBridges() {
        if (bridges.isEmpty()) {
            return;
        }
        if (bridgesToKeep.isEmpty()) {
            for (AccessoryFeatureBridge bridge : bridges) {
                bridge.enable();
            }
        } else {
            // Example: bridges [A, B, C] with B kept from the last phase enables only A and C, and
            // B stays enabled as it was.
            for (AccessoryFeatureBridge bridge : bridges) {
                if (!bridgesToKeep.contains(bridge)) {
                    bridge.enable();
                }
            }
        }
    }

    @Override
    public final void onStop() {
        started = false;
        onPhaseStop();
    }

    @Override
    public final void switchPhase(AccessoryPhase newPhase) {
        if (newPhase instanceof EverestAccessoryPhase) {
            EverestAccessoryPhase everestPhase = (EverestAccessoryPhase) newPhase;
            List<AccessoryFeatureBridge> bridgesToKeep = new ArrayList<>();
            List<AccessoryFeatureBridge> newPhaseBridges = everestPhase.bridges;
            // If this phase has no bridges, nothing is disabled and the new phase's bridgesToKeep
            // is left unchanged.
            if (!bridges.isEmpty()) {
                if (newPhaseBridges != null) {
                    for (AccessoryFeatureBridge bridge : bridges) {
                        // Example: this phase has [A, B] and the new phase has [B, C]. A is
                        // disabled, B is handed over, and the new phase's start enables only C.
                        // Sharing is decided by contains, that is, by equals.
                        if (!newPhaseBridges.contains(bridge)) {
                            bridge.disable();
                        } else {
                            bridgesToKeep.add(bridge);
                        }
                        everestPhase.bridgesToKeep = bridgesToKeep;
                    }
                } else {
                    for (AccessoryFeatureBridge bridge : bridges) {
                        bridge.disable();
                    }
                }
            }
            super.switchPhase(newPhase);
        } else {
            // A phase outside this hierarchy shares nothing, so every bridge is disabled.
            for (AccessoryFeatureBridge bridge : bridges) {
                bridge.disable();
            }
            super.switchPhase(newPhase);
        }
    }

    protected void onPhaseStart() {
    }

    protected void onPhaseStop() {
    }

    protected abstract Class getLogTag();

}
