package com.velnenor.hostapp.everest.accessory.controller.onboarding;

/**
 * Storage contract for the onboarding approval flag, shared by the controller and its persisted
 * implementation.
 */
public interface OnBoardingSettings {
    /**
     * Saves the approved flag to persistent storage.
     *
     * @param isApproved the new approved value.
     */
    void setUsageApproved(boolean isApproved);

    /**
     * @return true if the app has been approved for use.
     */
    boolean isUsageApproved();
}
