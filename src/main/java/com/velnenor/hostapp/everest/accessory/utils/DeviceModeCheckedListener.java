package com.velnenor.hostapp.everest.accessory.utils;

/**
 * The listener for querying a connected device to determine DFU or NORMAL mode.
 */
public interface DeviceModeCheckedListener {

    /**
     * The connected device is running in DFU mode.
     */
    void onDeviceInDfuMode();

    /**
     * The connected device is running in Normal mode.
     */
    void onDeviceInNormalMode();

    /**
     * The profiles/services needs to be refreshed.
     */
    void onServiceListNeedRefresh();

    /**
     * The profiles/services are unknown.
     */
    void onUnknownServiceList();
}
