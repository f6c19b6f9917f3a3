package com.velnenor.hostapp.everest.accessory.feature.bridge.fitnesstracking;

/**
 * Provide access to persistent storage for the fitness tracking bridge.
 */
public interface FitnessTrackingBridgePersistentStorage {
    /**
     * Implementations return a state even when nothing is stored yet.
     */
    SleepState getSleepState();
    void setSleepState(SleepState sleepState);
    String getStressBalanceSessionId();
    void setStressBalanceSessionId(String sessionId);
}
