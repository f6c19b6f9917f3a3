package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

/**
 * Implement this interface to provide battery level of the device.
 */
public interface PhoneBatteryProvider {
    /**
     * Provides current percentage level of the battery.
     * @return The battery level of the phone in percent.
     */
    int getPhoneBatteryLevel();
}
