/*
 * Handles the one-shot read of the accessory's current mode: a successful, non-null response is
 * mapped to an accessory mode and handed to the bridge's setMode. A failed or empty read leaves
 * the bridge's mode as it was, so it stays whatever enable or a later mode event set.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AhsMode;

/** Read callback for read request of current accessory mode. */
final class AccessoryModeFeatureBridge$ModeReadListener implements ReadRequestResponseListener {
    /** Outer bridge instance. */
    final AccessoryModeFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge accessory mode feature bridge
     */
    AccessoryModeFeatureBridge$ModeReadListener(final AccessoryModeFeatureBridge bridge) {
        outerBridge = bridge;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        // The cast happens before the success check; the mode is applied only when the read
        // succeeded and returned a value.
        AhsMode mode = (AhsMode) object;
        if (success && mode != null) {
            // This can overwrite the NOT_KNOWN that enable sets, depending on when the response
            // arrives.
            outerBridge.setMode(AccessoryModeFeatureBridge.toAccessoryMode(mode.mode));
        }
    }
}
