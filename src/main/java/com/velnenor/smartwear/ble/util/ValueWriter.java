/*
 * Grows its byte array on every append and writes each integer lowest byte first; toByteArray
 * returns a copy of what has been written.
 */
package com.velnenor.smartwear.ble.util;

import java.util.Arrays;

/**
 * Appends integers to a byte array, little-endian as the standard GATT values (battery,
 * appearance, DFU) are. The byte order of the band's own values is not stated anywhere in the code.
 */
public final class ValueWriter {
    /**
     * The bytes written so far, exactly as long as what was written.
     */
    public byte[] value = new byte[0];

    public final void appendUint8(int value) {
        appendValue(value, IntFormat.UINT8);
    }

    public final void appendUint16(int value) {
        appendValue(value, IntFormat.UINT16);
    }

    public final void appendUint32(long value) {
        appendValue(value, IntFormat.UINT32);
    }

    /**
     * @throws IllegalArgumentException if the value does not fit the format.
     */
    public final void appendValue(long value, IntFormat format) {
        // The range is checked before the array grows, so a rejected value leaves the bytes
        // unchanged.
        if (value < format.minValue || value > format.maxValue) {
            throw new IllegalArgumentException("Value " + value + " out of range for " + format);
        }
        int index = this.value.length;
        increaseValueSize(format.byteCount);
        for (int i = 0; i < format.byteCount; i++) {
            // Byte i takes bits 8i to 8i+7, so appendUint16(0x1234) adds 0x34 and then 0x12.
            this.value[index + i] = (byte) (value >> (8 * i));
        }
    }

    /**
     * Grows {@link #value} by n zero bytes.
     */
    public final void increaseValueSize(int n) {
        this.value = Arrays.copyOf(this.value, this.value.length + n);
    }

    public final byte[] toByteArray() {
        // A clone, so later appends or writes to value do not change arrays already handed out.
        return this.value.clone();
    }
}
