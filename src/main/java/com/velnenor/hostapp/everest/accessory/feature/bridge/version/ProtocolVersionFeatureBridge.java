/*
 * Reads the protocol version from the accessory when the feature is enabled and hands it to the
 * version controller. A failed read reports -1 to the controller. Disabling also reports -1, so
 * after disable the controller sees the same value as after a failed read.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.version;

import com.velnenor.hostapp.everest.accessory.controller.version.ProtocolVersionController;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsProtocolVersionProfile;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/**
 * This class handles the communication to the accessory to find out which protocol version it
 * supports.
 */
public class ProtocolVersionFeatureBridge implements AccessoryFeatureBridge {

    private static final Class LOG_TAG = ProtocolVersionFeatureBridge.class;

    private final AhsProtocolVersionProfile versionProfile;

    final ProtocolVersionController versionController;

    public ProtocolVersionFeatureBridge(ProtocolVersionController protocolVersionController,
            AhsProtocolVersionProfile protocolVersionProfile) {
        this.versionController = protocolVersionController;
        this.versionProfile = protocolVersionProfile;
    }

    @Override
    public final void enable() {
        try {
            // The request is asynchronous. The controller is updated only when the response
            // arrives, and not at all if issuing the request throws.
            versionProfile.requestReadProtocolVersion(new ReadRequestResponseListener<Integer>() {
                @Override
                public void onResponse(final boolean isSuccessful,
                                       final Integer value) {

                    if (!isSuccessful) {
                        versionController.updateProtocolVersion(-1);
                    } else {
                        versionController.updateProtocolVersion(value);
                    }
                }
            });
        } catch (IOException e) {
            // A failed read request is ignored.
        }
    }

    @Override
    public final void disable() {
        // Nothing is unregistered here, and this reset is the only effect of disabling.
        versionController.updateProtocolVersion(-1);
    }
}
