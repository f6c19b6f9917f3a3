/*
 * Starts the next firmware image transfer when the phase begins. If the controller has pending
 * images, they are executed directly. Otherwise a fotaNeeded check runs first, and its result
 * becomes the pending list before executing.
 */
package com.velnenor.hostapp.everest.accessory.phase;

import com.velnenor.hostapp.everest.accessory.feature.bridge.fota.FotaSettings;
import com.velnenor.smartwear.fota.OnFotaNeededListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.fota.storage.FotaImage;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.util.List;

/**
 * Fota update phase for the accessory. Executes the next pending fota update.
 *
 */
public class FotaUpdatePhase extends EverestAccessoryPhase {

    private static final Class LOG_TAG = FotaUpdatePhase.class;

    final FotaController fotaController;

    private final FotaSettings fotaSettings;

    public FotaUpdatePhase(List<AccessoryFeatureBridge> bridges, FotaController fotaController,
            FotaSettings fotaSettings) {
        super(bridges);
        this.fotaController = fotaController;
        this.fotaSettings = fotaSettings;
    }

    @Override
    protected final Class getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected final void onPhaseStart() {
        if (fotaController.getPendingFotaUpdates().isEmpty()) {
            fotaController.requestFotaNeededCheck(new OnFotaNeededListener() {

                @Override
                public void onChange(List<FotaImage> fotaImages) {
                    // The check's list replaces the pending updates, passing false where
                    // FotaCheckPhase passes true, before the next one is executed.
                    fotaController.setPendingFotaUpdates(fotaImages, false);
                    fotaController.executeNextPendingFotaUpdate();
                }
            });
        } else {
            // Pending images left by an earlier phase are used as they are, with no new check.
            fotaController.executeNextPendingFotaUpdate();
        }
    }
}
