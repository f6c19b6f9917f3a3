package com.velnenor.hostapp.everest.accessory.feature.bridge;

/**
 * Name of device part to associate with version of it.
 */
public enum DeviceInfoFeatureBridge$DevicePart {
    /** Hardware revision.*/
    Hardware,
    /** Main Application version. */
    MainApp,
    /** Bootloader revision. */
    BootLoader,
    /** Heart Rate Sensor Application version.*/
    HeartRateSensorApp,
    /** SoftDevice version.*/
    SoftDevice
}
