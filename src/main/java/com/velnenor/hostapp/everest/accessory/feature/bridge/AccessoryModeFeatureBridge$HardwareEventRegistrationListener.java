/*
 * Answers the registration of hardware event notifications for the accessory mode bridge.
 * Confirmation changes nothing, so the bridge behaves the same whether or not this callback
 * arrives.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;

/** Notification registration result callback for hardware event code. */
final class AccessoryModeFeatureBridge$HardwareEventRegistrationListener implements NotificationRequestResponseListener {
    /**
     * Outer bridge instance.
     */
    final AccessoryModeFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge accessory mode feature bridge
     */
    AccessoryModeFeatureBridge$HardwareEventRegistrationListener(final AccessoryModeFeatureBridge bridge) {
        outerBridge = bridge;
    }

    /**
     * Registration confirmation for HARDWARE events needs no action; events are delivered to the
     * bridge's shared listener.
     */
    @Override
    public final void onNotificationRegistered() {
        // no-op
    }
}
