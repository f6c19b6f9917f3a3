/*
 * Mirrors the feature bridge's state into the FOTA controller: enabling sets its
 * connected-with-updated-firmware flag to true, and disabling sets it to false.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

/**
 * Tells the {@link FotaController} whether the accessory is connected with up-to-date firmware.
 */
public final class FirmwareUpToDateBridge implements AccessoryFeatureBridge {
    private final FotaController controller;

    public FirmwareUpToDateBridge(FotaController fotaController) {
        this.controller = fotaController;
    }

    @Override
    public final void enable() {
        // Each call simply overwrites the flag, so repeated enable or disable calls leave the same
        // result.
        controller.setConnectedWithUpdatedFirmware(true);
    }

    @Override
    public final void disable() {
        controller.setConnectedWithUpdatedFirmware(false);
    }
}
