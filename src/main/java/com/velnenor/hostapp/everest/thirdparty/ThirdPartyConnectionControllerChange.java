package com.velnenor.hostapp.everest.thirdparty;

/**
 * Enum for different state change of third party connection controller
 *
 * */

@SuppressWarnings("javadoc")
public enum ThirdPartyConnectionControllerChange {
    /**
     * Sent when the live connection has dropped while discoverable mode is on.
     */
    ENABLED,
    TIME_UPDATED,
    DISABLED
}
