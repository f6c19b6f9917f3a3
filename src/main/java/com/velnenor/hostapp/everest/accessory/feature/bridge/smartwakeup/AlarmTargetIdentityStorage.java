package com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup;

/**
 * Storage for keeping track of where alarms should be sent.
 */
public interface AlarmTargetIdentityStorage {
    /**
     * Retrieve what device the alarm is targeted for.
     *
     * @return The targeted alarm unique identity.
     */
    AlarmTargetIdentity get();

    /**
     * Update where to set the alarm.
     *
     * @param identity The identity of the device to set the alarm on.
     */
    void set(AlarmTargetIdentity identity);
}
