/*
 * Holds text read from a BLE characteristic value, dropping every zero byte before UTF-8 decoding
 * and encoding the text back as UTF-8 without putting the dropped zeros back.
 */
package com.velnenor.smartwear.ble.values.characteristic;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

import java.nio.charset.Charset;

public final class BleString implements BleSerializable {
    public final String text;

    /**
     * The non-zero bytes are decoded as UTF-8, so bytes 'A', 0, 0 give "A".
     */
    public BleString(byte[] bytes) {
        byte[] kept = new byte[bytes.length];
        int count = 0;
        // Zeros are removed wherever they occur, not only at the end, so 'A', 0, 'B' gives "AB".
        for (byte b : bytes) {
            if (b != 0) {
                kept[count++] = b;
            }
        }
        this.text = new String(kept, 0, count, Charset.forName("UTF-8"));
    }

    @Override
    public final byte[] toByteArray() {
        return this.text.getBytes(Charset.forName("UTF-8"));
    }
}
