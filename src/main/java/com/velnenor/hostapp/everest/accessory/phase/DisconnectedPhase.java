/*
 * Phase for a disconnected accessory with only the base behaviour: its given bridges are enabled
 * on start and disabled when the base switchPhase decides.
 */
package com.velnenor.hostapp.everest.accessory.phase;

import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.util.List;

/**
 * Disconnected phase for an Everest-based accessory.
 */
public class DisconnectedPhase extends EverestAccessoryPhase {

    private static final Class LOG_TAG = DisconnectedPhase.class;

    public DisconnectedPhase(List<AccessoryFeatureBridge> bridges) {
        super(bridges);
    }

    @Override
    protected final Class getLogTag() {
        return LOG_TAG;
    }
}
