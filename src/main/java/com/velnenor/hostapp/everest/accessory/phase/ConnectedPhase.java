/*
 * Phase for a connected accessory that owns no feature bridges, since it uses the no-argument base
 * constructor. Its only transition goes to the given FotaVerificationPhase through the base
 * switchPhase.
 */
package com.velnenor.hostapp.everest.accessory.phase;

/**
 * Connected phase for the accessory. Handles the transition to the {@link FotaVerificationPhase}.
 */
public class ConnectedPhase extends EverestAccessoryPhase {

    private static final Class LOG_TAG = ConnectedPhase.class;

    private final FotaVerificationPhase fotaVerificationPhase;

    public ConnectedPhase(FotaVerificationPhase fotaVerificationPhase) {
        this.fotaVerificationPhase = fotaVerificationPhase;
    }

    @Override
    protected final Class getLogTag() {
        return LOG_TAG;
    }

    public final void switchToFotaVerificationPhase() {
        switchPhase(fotaVerificationPhase);
    }
}
