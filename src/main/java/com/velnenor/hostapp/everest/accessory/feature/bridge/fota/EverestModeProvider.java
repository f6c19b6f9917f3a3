package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

/**
 * Tells callers whether Everest runs its normal application or is in DFU mode.
 */
public interface EverestModeProvider {
    /**
     * Gets if Everest is currently in normal application mode. That is, if Everest is in DFU mode or not.
     * @return True if in normal mode, false if in DFU mode.
     */
    boolean isInNormalMode();
}
