/*
 * Holds a protocol version number as one unsigned byte.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

public final class AhsProtocolVersion implements BleSerializable {
    public final int mVersion;

    public AhsProtocolVersion(int version) {
        if (version < 0 || version > 255) {
            throw new IllegalArgumentException("version out of range " + version);
        }
        this.mVersion = version;
    }

    @Override
    public final byte[] toByteArray() {
        // Values 128 to 255 become negative Java bytes here, such as 200 as -56; the factory masks
        // them back.
        return new byte[]{(byte) this.mVersion};
    }
}
