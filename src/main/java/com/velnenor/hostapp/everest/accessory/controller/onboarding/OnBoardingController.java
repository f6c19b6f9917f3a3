package com.velnenor.hostapp.everest.accessory.controller.onboarding;

/**
 * A controller to handle onboarding events.
 */
public final class OnBoardingController implements OnBoardingSettings {

    /**
     * All reads and writes go to this delegate; the controller keeps no copy of the flag.
     */
    private final OnBoardingSettings settings;

    public OnBoardingController(OnBoardingSettings settings) {
        this.settings = settings;
    }

    /**
     * Changes the approved value to the one specified.
     *
     * @param isApproved the new approved value.
     */
    @Override
    public void setUsageApproved(boolean isApproved) {
        // Persistence, if any, depends on the settings implementation passed in.
        settings.setUsageApproved(isApproved);
    }

    /**
     * Returns true if the use of the app has been approved.
     */
    @Override
    public boolean isUsageApproved() {
        return settings.isUsageApproved();
    }
}
