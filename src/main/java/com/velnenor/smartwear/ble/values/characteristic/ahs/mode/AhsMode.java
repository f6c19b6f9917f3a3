package com.velnenor.smartwear.ble.values.characteristic.ahs.mode;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

/**
 * Models a {@link BleSerializable} for the AHS Mode characteristic.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class AhsMode implements BleSerializable {

    public final AccessoryMode mode;

    /**
     * Constructs an AHS mode.
     *
     * @param mode is an {@link AccessoryMode} value.
     */
    public AhsMode(final AccessoryMode mode) {
        this.mode = mode;
    }

    @Override
    public byte[] toByteArray() {
        // The code is sent as a single byte, so every mode code must stay within 0 to 255.
        return new byte[]{(byte) mode.code};
    }

    @Override
    public String toString() {
        return "AhsMode {mMode=" + mode + "}";
    }
}
