/*
 * Lets the factory-reset controller send a reset command to the accessory through the AHS control
 * point. enable() registers this bridge as the controller's remote device, and disable() clears it
 * with null. factoryReset() writes PERFORM_A_FACTORY_RESET_AND_RESTART and maps the write outcome
 * onto the caller's success or failure callback.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.hostapp.everest.accessory.controller.factoryreset.FactoryResetController;
import com.velnenor.hostapp.everest.accessory.controller.factoryreset.RemoteDeviceFacade;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

public class FactoryResetFeatureBridge
        implements AccessoryFeatureBridge, RemoteDeviceFacade {

    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static final Class selfClass = FactoryResetFeatureBridge.class;

    private final FactoryResetController controller;
    private final AhsControlPointProfile controlPointProfile;

    public FactoryResetFeatureBridge(final FactoryResetController controller,
                                     final AhsControlPointProfile controlPointProfile) {
        this.controller = controller;
        this.controlPointProfile = controlPointProfile;
    }

    @Override
    public final void enable() {
        controller.setRemoteDevice(this);
    }

    @Override
    public final void disable() {
        controller.setRemoteDevice(null);
    }

    @Override
    public final void factoryReset(final RemoteDeviceCallback callback) {
        // Pairs the reset-and-restart command code with the value 0.
        final AhsControlPointWithValue command = new AhsControlPointWithValue(
                AhsControlPoint.CommandCode.PERFORM_A_FACTORY_RESET_AND_RESTART, 0);
        try {
            controlPointProfile.requestWriteControlPointCommand(
                    new WriteRequestResponseListener() {
                @Override
                public void onResponse(boolean success) {
                    // A negative write response is reported as onFail. A positive one is reported
                    // as onSuccess.
                    if (!success) {
                        callback.onFail();
                    } else {
                        callback.onSuccess();
                    }
                }
            }, command);
        } catch (final IOException ioException) {
            // An IOException raised while issuing the write also ends in onFail. The caller
            // therefore sees a single failure path whether the request could not be sent or the
            // accessory rejected it.
            callback.onFail();
        }
    }
}
