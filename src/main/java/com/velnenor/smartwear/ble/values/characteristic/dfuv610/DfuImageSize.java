package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * Data for the size of an image for a firmware download procedure
 */
public final class DfuImageSize implements BleSerializable {

    private final int softdeviceSize;
    private final int bootloaderSize;
    private final int applicationSize;

    /**
     * Creates a new DfuImageSize object.
     * @param softdeviceSize    The size of the softdevice image to be sent to the device
     * @param bootloaderSize    The size of the bootloader image to be sent to the device
     * @param applicationSize   The size of the application image to be sent to the device
     * @throws IllegalArgumentException     If any of the three sizes is less than zero
     */
    public DfuImageSize(int softdeviceSize, int bootloaderSize, int applicationSize) {
        if (softdeviceSize < 0) {
            throw new IllegalArgumentException("Softdevice size cannot be negative");
        }
        if (bootloaderSize < 0) {
            throw new IllegalArgumentException("bootloader size cannot be negative");
        }
        if (applicationSize < 0) {
            throw new IllegalArgumentException("application size cannot be negative");
        }
        this.softdeviceSize = softdeviceSize;
        this.bootloaderSize = bootloaderSize;
        this.applicationSize = applicationSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = new ValueWriter();
        // The three sizes are written in this fixed order as uint32 values, making 12 bytes in
        // total; an image type that is absent is sent as size 0.
        writer.appendUint32(this.softdeviceSize);
        writer.appendUint32(this.bootloaderSize);
        writer.appendUint32(this.applicationSize);
        return writer.toByteArray();
    }

}
