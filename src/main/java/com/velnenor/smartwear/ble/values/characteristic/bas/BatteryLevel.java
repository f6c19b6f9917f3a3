package com.velnenor.smartwear.ble.values.characteristic.bas;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

/**
 * Battery Level
 */
public final class BatteryLevel implements BleSerializable {

    public final int level;

    /**
     * Creates a new BatteryLevel object.
     * @param level The battery level, must be between 0 and 100
     * @throws IllegalArgumentException If level is not between 0 and 100
     */
    public BatteryLevel(int level) {
        // Values above 100 are rejected even though one byte could hold up to 255.
        if (level < 0 || level > 100) {
            throw new IllegalArgumentException("BatteryLevel out of range: " + level);
        }
        this.level = level;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        // The level is at most 100, so the narrowing cast never wraps to a negative byte.
        return new byte[] { (byte)this.level };
    }
    
}
