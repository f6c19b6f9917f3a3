/*
 * Watches accessory hardware events for the low battery flag and, when it is set, marks the
 * battery controller's low level status true. Unlike the mode bridge's listener, it casts straight
 * to AhsEventHardware without checking the event code, so it expects to be registered only for
 * hardware events.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventHardware;

/** Hardware event listener. */
final class BatteryLowLevelBridge$HardwareEventListener implements AhsEventProfile.EventListener {
    /** Outer bridge instance. */
    final BatteryLowLevelBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge battery low level bridge
     */
    BatteryLowLevelBridge$HardwareEventListener(final BatteryLowLevelBridge bridge) {
        outerBridge = bridge;
    }

    @Override
    public final void onChange(final Object object) {
        AhsEventHardware ahsEventHardware = (AhsEventHardware) object;
        // This only raises the low state; a later event without the flag does not clear it, and
        // only disable does.
        if (ahsEventHardware.isLowBattery) {
            // If battery low event, update battery low status
            outerBridge.batteryController.updateLowLevelStatus(true);
        }
    }
}
