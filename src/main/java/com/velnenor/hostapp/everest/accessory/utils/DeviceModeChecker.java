package com.velnenor.hostapp.everest.accessory.utils;

import com.velnenor.smartwear.ble.base.profile.ProfileManager;

/**
 * Helper class for checking the status of an Everest accessory.
 */
public final class DeviceModeChecker extends BaseDeviceModeChecker {

    public DeviceModeChecker(ProfileManager profileManager, DeviceModeCheckedListener listener) {
        super(profileManager, listener);
    }

    /** A connected SWAP Emulator is reported as being in an unknown mode. */
    @Override
    protected final DeviceMode getEmulatorDeviceMode() {
        return DeviceMode.UNKNOWN;
    }
}
