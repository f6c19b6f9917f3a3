package com.velnenor.smartwear.ble.base.profile;

import java.util.List;

/**
 * Callback to signal that all requested profiles that are available on a connected peripheral
 * have been connected. Note that a profile may not be available on the peripheral the application
 * is connected to, and so not connect.
 */
public interface AllAvailableProfilesConnectedListener {
    /**
     * Called when all available profiles that can be connected to, have been connected.
     *
     * @param unconnectedProfiles List of the {@link BleProfile}s that did not connect because the
     *                            connected peripheral lacks some of their UUIDs
     */
    void onAvailableProfilesConnected(List unconnectedProfiles);
}
