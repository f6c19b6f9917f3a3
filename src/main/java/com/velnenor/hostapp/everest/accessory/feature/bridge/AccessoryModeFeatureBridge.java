package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryMode;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryModeController;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsModeProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;

import java.io.IOException;

/**
 * Bridge for AccessoryMode feature.
 */
public class AccessoryModeFeatureBridge implements AccessoryFeatureBridge {

    /** Log tag. */
    private static final Class logTag = AccessoryModeFeatureBridge.class;

    /** AHS mode Controller for accessory mode */
    private final AccessoryModeController modeController;

    /** EventProfile used to subscribe to mode event. */
    private final AhsEventProfile eventProfile;

    /** ModeProfile used to read current mode. */
    private final AhsModeProfile modeProfile;

    /** Event listener for AHS events. */
    private final AhsEventProfile.EventListener eventListener;

    /** Heartrate controller that receives the heart rate status */
    final HeartrateController heartrateController;

    /**
     * Maps an accessory mode reported by the accessory to the host accessory mode.
     * @param mode The mode reported by the accessory.
     * @return The matching mode, or null if the mode is not handled.
     */
    static AccessoryMode toAccessoryMode(
            final com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode mode) {
        // Stays null for any accessory mode without a host equivalent; setMode ignores null, so
        // such events leave the current mode unchanged.
        AccessoryMode accessoryMode = null;
        switch (mode) {
            case NORMAL:
                accessoryMode = AccessoryMode.NORMAL;
                break;
            case REMOTE:
                accessoryMode = AccessoryMode.REMOTE;
                break;
            case SWIM:
                accessoryMode = AccessoryMode.SWIM;
                break;
            case MANUAL_HR:
                accessoryMode = AccessoryMode.MANUAL_HR;
                break;
            default:
                break;
        }
        return accessoryMode;
    }

    /**
     * Constructor.
     * @param modeController Controller which will receive feature state.
     * @param heartrateController Controller which will receive heart rate status.
     * @param eventProfile profile holding the various events made available by the accessory
     * @param modeProfile profile used to read the mode of the accessory
     */
    public AccessoryModeFeatureBridge(final AccessoryModeController modeController,
                                      final HeartrateController heartrateController,
                                      final AhsEventProfile eventProfile,
                                      final AhsModeProfile modeProfile) {
        // A single listener instance serves both the MODE and HARDWARE registrations, so disable
        // can unregister both codes with the same reference.
        eventListener = new AccessoryModeFeatureBridge$AhsEventListener(this);

        this.heartrateController = heartrateController;
        this.eventProfile = eventProfile;
        this.modeController = modeController;
        this.modeProfile = modeProfile;
    }

    /**
     * Heart rate status is reset to OK before subscribing, so a stale bad-signal state from an
     * earlier session does not survive a new enable.
     */
    @Override
    public final void enable() {
        // Initialize heart rate status
        heartrateController.setHeartRateStatusOk(true);

        // Subscribe to mode and bad hr signal events
        try {
            // The read result arrives asynchronously and may set the real mode after the NOT_KNOWN
            // reset at the end of this method.
            modeProfile.requestReadAccessoryMode(new AccessoryModeFeatureBridge$ModeReadListener(this));
            // The MODE and HARDWARE registrations share one try block, so an IOException on the
            // MODE registration also skips the HARDWARE registration.
            eventProfile.registerEventListener(new AccessoryModeFeatureBridge$ModeEventRegistrationListener(this),
                    AhsEvent.Code.MODE, eventListener);
            eventProfile.registerEventListener(new AccessoryModeFeatureBridge$HardwareEventRegistrationListener(this),
                    AhsEvent.Code.HARDWARE, eventListener);
        } catch (IOException e) {
            // Ignore
        }
        // Resets the mode to NOT_KNOWN after the requests are issued; the guard avoids a redundant
        // change notification when the mode is already NOT_KNOWN.
        if (modeController.mode != AccessoryMode.NOT_KNOWN) {
            setMode(AccessoryMode.NOT_KNOWN);
        }
    }

    /**
     * Mirrors enable: the mode returns to NOT_KNOWN and heart rate status to OK, so consumers see
     * no stale accessory state after disabling.
     */
    @Override
    public final void disable() {
        if (modeController.mode != AccessoryMode.NOT_KNOWN) {
            setMode(AccessoryMode.NOT_KNOWN);
        }

        heartrateController.setHeartRateStatusOk(true);

        // Unregisters the same listener instance that enable registered; mode events that are
        // already queued may still reach setMode afterwards.
        eventProfile.unregisterEventListener(AhsEvent.Code.MODE, eventListener);
        eventProfile.unregisterEventListener(AhsEvent.Code.HARDWARE, eventListener);
    }


    /**
     * Sets the mode in the {@link AccessoryModeController}.
     * @param mode The mode to set.
     */
    final void setMode(final AccessoryMode mode) {
        // Null is what toAccessoryMode returns for an unmapped mode; it is dropped, so the
        // controller is never set to null.
        if (mode != null) {
            AccessoryModeController controller = modeController;
            controller.mode = mode;
            // The field is written before notifying, so listeners that read controller.mode during
            // the callback see the new value.
            controller.modeChangeNotifier.notifyChange(mode);
            mode.toString();
        }
    }
}
