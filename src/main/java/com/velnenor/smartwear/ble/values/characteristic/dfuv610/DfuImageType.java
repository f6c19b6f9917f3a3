/*
 * Lists firmware image types with numeric values; SOFTDEVICE_AND_BOOTLOADER's 3 equals
 * SOFTDEVICE's 1 ORed with BOOTLOADER's 2.
 */
package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

/**
 * Type of the Firmware image.
 */
public enum DfuImageType {

    NO_IMAGE(0x00000000),
    SOFTDEVICE(0x00000001),
    BOOTLOADER(0x00000002),
    SOFTDEVICE_AND_BOOTLOADER(0x00000003),
    APPLICATION(0x00000004);

    public int value;

    /* Private constructor. */
    DfuImageType(final int value) {
        this.value = value;
    }
    
}
