/*
 * Single listener for accessory AHS events: each arrival is cast to AhsEvent and sorted by its
 * code. MODE events turn the raw mode into an accessory mode on the bridge, HARDWARE events update
 * the heart rate controller's signal status, and any other code is ignored. It reaches the
 * bridge's fields and static mapper directly, so it depends on them staying visible within the
 * package.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventHardware;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventMode;

/** Event listener for AHS events. */
final class AccessoryModeFeatureBridge$AhsEventListener implements AhsEventProfile.EventListener {
    /** Outer bridge instance. */
    final AccessoryModeFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge accessory mode feature bridge
     */
    AccessoryModeFeatureBridge$AhsEventListener(final AccessoryModeFeatureBridge bridge) {
        outerBridge = bridge;
    }

    @Override
    public final void onChange(final Object object) {
        // Every registered code goes through this one listener, so dispatch relies on the event
        // code and casts to the matching subtype.
        AhsEvent event = (AhsEvent) object;
        if (event.getCode() == AhsEvent.Code.MODE) {
            // The cast relies on the code matching the subtype; an event whose code says MODE but
            // is another class would throw ClassCastException.
            AhsEventMode ahsEventMode = (AhsEventMode) event;
            // An unmapped mode becomes null here, and setMode then ignores it.
            outerBridge.setMode(AccessoryModeFeatureBridge.toAccessoryMode(ahsEventMode.mode));
        } else if (event.getCode() == AhsEvent.Code.HARDWARE) {
            // Every hardware event rewrites the status, so a later event with a good signal
            // restores it.
            AhsEventHardware ahsEventHardware = (AhsEventHardware) event;
            // The flag is inverted: a bad heart rate signal makes the status not OK.
            outerBridge.heartrateController.setHeartRateStatusOk(
                    !ahsEventHardware.isBadHeartRateSignal);
        }
    }
}
