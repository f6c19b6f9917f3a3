/*
 * Decides on start whether the accessory needs a firmware update. When a multi-image update is
 * partway through, it goes straight to the update phase. Otherwise it clears the pending updates
 * and asks the controller for a fresh check. The check's listener moves to the setup phase if no
 * images are needed, and otherwise stores them as pending.
 */
package com.velnenor.hostapp.everest.accessory.phase;

import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.util.List;

/**
 * Fota check phase for an Everest-based accessory.
 *
 */
public class FotaCheckPhase extends EverestAccessoryPhase {

    private static final Class LOG_TAG = FotaCheckPhase.class;

    final FotaController fotaController;

    final SetupPhase setupPhase;

    private final FotaUpdatePhase fotaUpdatePhase;

    private final OnFotaNeededListener fotaNeededListener = new OnFotaNeededListener() {

        @Override
        public void onChange(List<FotaImage> fotaUpdates) {
            // Results that arrive after this phase has stopped are dropped, so a late check cannot
            // switch phase.
            if (!started) {
                return;
            }
            if (fotaUpdates.isEmpty()) {
                switchPhase(setupPhase);
            } else {
                fotaController.setPendingFotaUpdates(fotaUpdates, true);
            }
        }
    };

    public FotaCheckPhase(List<AccessoryFeatureBridge> bridges, FotaController fotaController,
            SetupPhase setupPhase, FotaUpdatePhase fotaUpdatePhase) {
        super(bridges);
        this.fotaController = fotaController;
        this.setupPhase = setupPhase;
        this.fotaUpdatePhase = fotaUpdatePhase;
    }

    @Override
    protected final Class getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected final void onPhaseStart() {
        // Example: pending images remain, the status is FOTA_PREPARING_TO_TRANSFER (as
        // FotaVerificationPhase sets it after a verified image with more to come), the current
        // image is type 1 and the next is type 2. In that case the check is skipped.
        if (!fotaController.getPendingFotaUpdates().isEmpty()
                && FotaState.FOTA_PREPARING_TO_TRANSFER.equals(fotaController.fotaStatus.state)
                && fotaController.currentImage != null
                && 1 == fotaController.currentImage.getType()
                && 2 == fotaController.getNextPendingFotaUpdate()
                .getType()) {
            switchPhase(fotaUpdatePhase);
        } else {
            fotaController.clearPendingFotaUpdates();
            fotaController.requestFotaNeededCheck(fotaNeededListener);
        }
    }
}
