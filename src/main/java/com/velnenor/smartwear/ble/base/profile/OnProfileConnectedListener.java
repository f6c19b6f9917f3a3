package com.velnenor.smartwear.ble.base.profile;

/**
 * Sent after connected requests have been sent to all profiles.
 *
 */
public interface OnProfileConnectedListener {

    /**
     * Called when requests to set the profiles have been sent.
     *
     * @param allProfilesConnected Whether all requested profiles are connected or not.
     */
    void onProfileConnected(boolean allProfilesConnected);
}
