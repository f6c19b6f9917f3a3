/*
 * Fixed set of FOTA outcomes, each carrying the label that toString returns; Probes.logFotaOutcome
 * records that label, not the constant name, as the update result.
 */
package com.velnenor.smartwear.iddprobe.domain;

/**
 * FOTA states used for logging Outcome Of FOTA update.
 */
public enum FotaStates {
    OTA_DONE("Done"),
    OTA_INVALID_CRC("Invalid_CRC"),
    OTA_BAD_FLASH("Bad_flash"),
    OTA_BATTERY_LOW("Battery_low"),
    OTA_PHONE_BATTERY_LOW("Phone_battery_low"),
    /**
     * Labelled "Unknown" rather than after its constant name.
     */
    OTA_NOT_AVAILABLE("Unknown"),
    OTA_DFU_TYPE_NOT_SUPPORTED("Dfu_type_not_supported"),
    OTA_IMAGE_TOO_BIG("Image_too_big"),
    OTA_FAILED("Failed");

    private final String mLabel;

    private FotaStates(final String label) {
        mLabel = label;
    }

    @Override
    public final String toString() {
        return mLabel;
    }
}
