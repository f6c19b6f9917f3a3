/*
 * Copies the battery low flag into the bridge's batteryLow field, which
 * NotificationsChangeListener reads to send notifications without LED patterns.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.battery.BatteryLowLevelListener;

final class BatteryLowListener implements BatteryLowLevelListener {

    final GetNotifiedFeatureBridge bridge;

    BatteryLowListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onChange(Boolean data) {
        final Boolean batteryIsLow = (Boolean) data;
        this.bridge.batteryLow = batteryIsLow;
    }
}
