/*
 * Takes the result of an explicit battery level read and passes the level to the bridge's
 * updateController, but only when the read succeeded and the bridge is still enabled. A failed
 * read changes nothing, so the controller keeps its previous level until a change event arrives.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;

/** Read request callback for battery level. */
final class BatteryFeatureBridge$BatteryLevelReadListener implements ReadRequestResponseListener {
    /** Outer bridge instance. */
    final BatteryFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge battery feature bridge
     */
    BatteryFeatureBridge$BatteryLevelReadListener(final BatteryFeatureBridge bridge) {
        outerBridge = bridge;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        Integer batteryLevel = (Integer) object;
        // The enabled check stops a read response that completes after disable from overwriting
        // the -1 reset.
        if (success && outerBridge.enabled) {
            // Unboxed to int here, so a null level would throw before anything is posted.
            outerBridge.updateController(batteryLevel);
        }
    }
}
