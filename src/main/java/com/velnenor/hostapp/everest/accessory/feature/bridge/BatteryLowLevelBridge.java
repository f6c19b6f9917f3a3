package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/** Battery low level bridge. Subscribes to accessory hardware events to detect low battery. */
public class BatteryLowLevelBridge implements AccessoryFeatureBridge {

    /** Log tag. */
    private static final Class logTag = BatteryLowLevelBridge.class;

    /** Controller which will receive feature state. */
    final BatteryController batteryController;

    /** AHS event profile. */
    private final AhsEventProfile eventProfile;

    /** Hardware event listener. */
    private final AhsEventProfile.EventListener hardwareListener =
            new BatteryLowLevelBridge$HardwareEventListener(this);


    /**
     * Constructor.
     *
     * @param batteryController controller which will receive feature state
     * @param eventProfile      profile holding the various events made available by the accessory
     */
    public BatteryLowLevelBridge(final BatteryController batteryController,
                                 final AhsEventProfile eventProfile) {
        // Each bridge owns its own hardware listener, separate from the one in the accessory mode
        // bridge.
        this.batteryController = batteryController;
        this.eventProfile = eventProfile;
    }

    @Override
    public final void enable() {
        // Subscribe to hardware events
        try {
            // No registration callback is passed; this listener only reacts to HARDWARE events.
            eventProfile.registerEventListener(null, AhsEvent.Code.HARDWARE, hardwareListener);
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Low-battery status is reset on disable, because it is only ever set to true while enabled.
     */
    @Override
    public final void disable() {
        // Unsubscribe data monitors
        eventProfile.unregisterEventListener(AhsEvent.Code.HARDWARE, hardwareListener);

        // Reset battery low state.
        batteryController.updateLowLevelStatus(false);
    }
}
