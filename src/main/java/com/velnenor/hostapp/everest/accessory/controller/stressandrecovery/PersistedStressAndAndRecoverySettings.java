/*
 * Implements the stress and recovery settings by reading and writing values in a PersistentStorage
 * under fixed string keys. The counting state, its start time, the sleep-needed flag and the
 * dismissed flag each have their own key, and every boolean read defaults to false.
 */
package com.velnenor.hostapp.everest.accessory.controller.stressandrecovery;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

/**
 * Class for keeping track of the stress and recovery settings.
 */
public final class PersistedStressAndAndRecoverySettings implements StressAndRecoverySettings {

    private final PersistentStorage storage;

    public PersistedStressAndAndRecoverySettings(final PersistentStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void startSleepNeededCounting(final long startTime) {
        storage.putBoolean("preference_key_sleep_needed_counting", true);
        storage.putLong("preference_key_sleep_needed_counting_start_time", startTime);
    }

    @Override
    public final void stopSleepNeededCounting() {
        // Only the counting flag is cleared, so the last stored start time stays in place and
        // getSleepNeededStartTime still returns it.
        storage.putBoolean("preference_key_sleep_needed_counting", false);
    }

    @Override
    public final boolean isSleepNeededCounting() {
        return storage.getBoolean("preference_key_sleep_needed_counting", false);
    }

    @Override
    public final long getSleepNeededStartTime() {
        // Uses the getLong overload without a default value, unlike the boolean reads here.
        return storage.getLong("preference_key_sleep_needed_counting_start_time");
    }

    @Override
    public final void setSleepNeeded(final boolean value) {
        storage.putBoolean("preference_key_sleep_needed", value);
    }

    @Override
    public final boolean isSleepNeeded() {
        return storage.getBoolean("preference_key_sleep_needed", false);
    }

    @Override
    public final void dismissSleepNeeded() {
        // Only ever writes true; no method in this class clears the dismissed flag.
        storage.putBoolean("preference_key_sleep_needed_dismissed", true);
    }

    @Override
    public final boolean isSleepNeededDismissed() {
        return storage.getBoolean("preference_key_sleep_needed_dismissed", false);
    }

}
