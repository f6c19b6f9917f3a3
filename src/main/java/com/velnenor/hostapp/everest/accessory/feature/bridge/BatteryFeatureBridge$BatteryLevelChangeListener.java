/*
 * Forwards battery level notifications from the battery service profile to the bridge, cast to
 * Integer, while the bridge is enabled. There is no success flag here, so every change event that
 * arrives while enabled reaches updateController.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.profile.bas.BasProfile$BatteryChangeListener;

/** Listener receiving battery level change events. */
final class BatteryFeatureBridge$BatteryLevelChangeListener implements BasProfile$BatteryChangeListener {
    /** Outer bridge instance. */
    final BatteryFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge battery feature bridge
     */
    BatteryFeatureBridge$BatteryLevelChangeListener(final BatteryFeatureBridge bridge) {
        outerBridge = bridge;
    }

    @Override
    public final void onChange(final Object object) {
        Integer batteryLevel = (Integer) object;
        // The enabled check drops change events that arrive after disable.
        if (outerBridge.enabled) {
            outerBridge.updateController(batteryLevel);
        }
    }
}
