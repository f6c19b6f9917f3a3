/*
 * Firmware image kinds whose toString label equals the constant name; Probes.logFotaOutcome
 * records it as the image type.
 */
package com.velnenor.smartwear.iddprobe.domain;

/**
 * Image types used for logging FOTA update.
 */
public enum ImageTypes {
    APP("APP"),
    SENSOR("SENSOR"),
    BOOTLOADER("BOOTLOADER");

    private final String mTypeName;

    private ImageTypes(final String type) {
        mTypeName = type;
    }

    @Override
    public final String toString() {
        return mTypeName;
    }
}
