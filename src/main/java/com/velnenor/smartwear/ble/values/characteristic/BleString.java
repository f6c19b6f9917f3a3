package com.velnenor.smartwear.ble.values.characteristic;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

import java.nio.charset.Charset;

/**
 * Wraps a characteristic value as text; zero bytes are dropped wherever they occur.
 */
public final class BleString implements BleSerializable {
    public final String text;

    /**
     * Each non-zero byte becomes one char, so bytes 'A', 0, 0 give "A".
     */
    public BleString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (b != 0) {
                builder.append((char) b);
            }
        }
        this.text = builder.toString();
    }

    @Override
    public final byte[] toByteArray() {
        // Serialized back as UTF-8, with no zero padding added.
        return this.text.getBytes(Charset.forName("UTF-8"));
    }
}
