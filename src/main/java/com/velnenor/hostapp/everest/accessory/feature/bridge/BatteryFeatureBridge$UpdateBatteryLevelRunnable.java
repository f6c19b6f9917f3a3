/*
 * Carries one battery level to the battery controller: the level is captured at construction and
 * checked only when run, and an accepted value goes straight to the controller's level notifier.
 * Because validation happens inside run, an out-of-range value is rejected on the thread that runs
 * it, not where the runnable was created.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.battery.BatteryController;

/**
 * Updates the controller with the battery level and ensures the UI thread.
 */
final class BatteryFeatureBridge$UpdateBatteryLevelRunnable implements Runnable {
    /** battery level. */
    final int level;

    /** Outer bridge instance. */
    final BatteryFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge      battery feature bridge
     * @param batteryLevel battery level
     */
    BatteryFeatureBridge$UpdateBatteryLevelRunnable(final BatteryFeatureBridge bridge, final int batteryLevel) {
        outerBridge = bridge;
        // Stored as a primitive, so the value cannot change between posting and running.
        level = batteryLevel;
    }

    @Override
    public final void run() {
        BatteryController batteryController = outerBridge.controller;
        int batteryLevel = level;
        // Only -1 through 100 are accepted, -1 meaning not known; for example, 101 throws on the
        // main thread instead of being notified.
        if (batteryLevel < -1 || batteryLevel > 100) {
            throw new IllegalArgumentException("Illegal battery level: " + batteryLevel);
        }
        // No comparison with the previous level is made, so repeats and -1 are notified like any
        // other value.
        batteryController.batteryLevelNotifier.notifyChange(batteryLevel);
    }
}
