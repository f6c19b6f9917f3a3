/*
 * Acknowledges the registration of mode event notifications for the accessory mode bridge. Nothing
 * is recorded on confirmation, so the bridge keeps no registered flag and modes reach it only
 * through the shared event listener.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;

/** Notification registration result callback for mode event code. */
final class AccessoryModeFeatureBridge$ModeEventRegistrationListener implements NotificationRequestResponseListener {
    /**
     * Outer bridge instance.
     */
    final AccessoryModeFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge accessory mode feature bridge
     */
    AccessoryModeFeatureBridge$ModeEventRegistrationListener(final AccessoryModeFeatureBridge bridge) {
        outerBridge = bridge;
    }

    /**
     * Registration confirmation for MODE events needs no action; events are delivered to the
     * bridge's shared listener.
     */
    @Override
    public final void onNotificationRegistered() {
        // no-op
    }
}
