/*
 * Keeps the accessory's stamina mode in step with a battery controller and reports the accessory's
 * auto stamina signal back to that controller. enable() subscribes to hardware events and stamina
 * mode changes, marks the stamina target available and sends the current mode. disable() removes
 * both subscriptions, marks the target unavailable and clears the auto stamina status. Every mode
 * change on the controller sends the full mode again through enableStamina.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventHardware;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/**
 * Bridge between battery controller and stamina profile.
 */
public class StaminaBridge implements AccessoryFeatureBridge {

    private static final Class selfClass = StaminaBridge.class;
    final BatteryController batteryController;
    private final AhsControlPointProfile controlPointProfile;
    private final AhsEventProfile eventProfile;
    /**
     * Registered only for the HARDWARE code, and the cast relies on that. Only a set auto stamina
     * signal is passed on, as true; the status goes back to false only in disable().
     */
    private final AhsEventProfile.EventListener<AhsEvent> hardwareListener = new AhsEventProfile.EventListener<AhsEvent>() {
        @Override
        public void onChange(AhsEvent event) {
            AhsEventHardware hardwareEvent = (AhsEventHardware) event;
            if (hardwareEvent.isAutoStaminaModeSignal) {
                batteryController.updateAutoStaminaModeStatus(true);

            }
        }
    };

    /**
     * The Void argument carries nothing, so the mode is recomputed from the controller's current
     * flags and sent again.
     */
    private final BatteryController.StaminaModeChangeListener staminaModeListener =
            new BatteryController.StaminaModeChangeListener() {
                @Override
                public void onChange(Void aVoid) {
                    enableStamina();
                }
            };

    /**
     * @param batteryController Controller of stamina.
     * @param controlPointProfile   Profile for controlling the accessory.
     * @param eventProfile  Profile for getting future events from the accessory.
     */
    public StaminaBridge(BatteryController batteryController,
                         AhsControlPointProfile controlPointProfile,
                         AhsEventProfile eventProfile) {
        this.batteryController = batteryController;
        this.controlPointProfile = controlPointProfile;
        this.eventProfile = eventProfile;
    }

    @Override
    public final void enable() {
        try {
            // No notification callback is passed. A failed registration is swallowed, and enabling
            // continues with the stamina listener and the first mode write.
            eventProfile.registerEventListener(
                    null,
                    AhsEvent.Code.HARDWARE,
                    hardwareListener);

        } catch (IOException e) {
            // registration failures are ignored
        }
        batteryController.registerStaminaModeChangeListener(staminaModeListener);
        batteryController.setStaminaTargetAvailable(true);
        enableStamina();
    }

    @Override
    public final void disable() {
        eventProfile.unregisterEventListener(
                AhsEvent.Code.HARDWARE,
                hardwareListener);

        // Resets the auto stamina status that the hardware listener may have set to true while the
        // bridge was enabled.
        batteryController.setStaminaTargetAvailable(false);
        batteryController.updateAutoStaminaModeStatus(false);
        batteryController.unregisterStaminaModeChangeListener(staminaModeListener);
    }

    /**
     * Manual stamina takes priority over auto, so when both flags are true the value is 1. For
     * example, isStaminaEnabled() false with isAutoStaminaModeEnabled() true gives 2, and both
     * false gives 0. The result is sent as the ENABLE_DISABLE_STAMINA value.
     */
    final void enableStamina() {
        final int staminaMode;

        if (batteryController.isStaminaEnabled()) {
            staminaMode = 1;
        } else if (batteryController.isAutoStaminaModeEnabled()) {
            staminaMode = 2;
        } else {
            staminaMode = 0;
        }

        try {
            controlPointProfile.requestWriteControlPointCommand(
                    new WriteRequestResponseListener() {
                        @Override
                        public void onResponse(boolean success) {
                            // the write result is not acted upon
                        }
                    },
                    new AhsControlPointWithValue(AhsControlPoint.CommandCode.ENABLE_DISABLE_STAMINA,
                            staminaMode)
            );
        } catch (IOException e) {
            // write failures are ignored
        }
    }

}
