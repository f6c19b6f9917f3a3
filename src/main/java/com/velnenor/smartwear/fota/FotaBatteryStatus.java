package com.velnenor.smartwear.fota;

/**
 * Represents battery status for FOTA, if any of the devices is too low to perform
 * FOTA, or if the battery status is unknown.
 */
public enum FotaBatteryStatus {
    /**
     * Accessory device has too low battery for FOTA.
     */
    DEVICE_TOO_LOW,
    /**
     * Phone has too low battery for FOTA.
     */
    PHONE_TOO_LOW,
    /**
     * Both phone & device have enough battery to perform FOTA.
     */
    OK,
    /**
     * Battery status unknown for phone & device.
     */
    UNKNOWN
}
