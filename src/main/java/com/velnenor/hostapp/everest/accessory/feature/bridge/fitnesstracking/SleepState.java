/*
 * Mutable holder pairing a sleep level with its start time and the identity of the device it
 * belongs to.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking;

import com.velnenor.smartwear.ble.values.characteristic.ahs.event.ActivityPayloadSleep$Level;

final class SleepState {
    ActivityPayloadSleep$Level level;
    long startTime;
    String deviceIdentity;

    SleepState(ActivityPayloadSleep$Level level, long startTime, String deviceIdentity) {
        this.level = level;
        this.startTime = startTime;
        this.deviceIdentity = deviceIdentity;
    }
}
