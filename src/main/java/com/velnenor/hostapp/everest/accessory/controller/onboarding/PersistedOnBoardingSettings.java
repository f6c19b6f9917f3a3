package com.velnenor.hostapp.everest.accessory.controller.onboarding;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

/**
 * Persisted onboarding settings.
 */

public final class PersistedOnBoardingSettings implements OnBoardingSettings {

    private final PersistentStorage persistentStorage;

    public PersistedOnBoardingSettings(PersistentStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    /**
     * Saves the approved flag to persistent storage.
     *
     * @param isApproved the new approved value.
     */
    @Override
    public void setUsageApproved(boolean isApproved) {
        // This key must match the one read in isUsageApproved, or the saved approval is never
        // seen.
        persistentStorage.putBoolean("pref_key_is_usage_approved", isApproved);
    }

    /**
     * @return true if the app has been approved for use.
     */
    @Override
    public boolean isUsageApproved() {
        // Defaults to false, so usage counts as not approved until it has been saved once.
        return persistentStorage.getBoolean("pref_key_is_usage_approved", false);
    }
}
