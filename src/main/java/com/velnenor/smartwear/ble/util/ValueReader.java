/*
 * Sequential cursor over a byte array: each read checks the bytes left, assembles the value, and
 * advances readIndex by the format's size.
 */
package com.velnenor.smartwear.ble.util;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Reads little-endian integers from a byte array, the mirror of {@link ValueWriter}.
 */
public final class ValueReader {
    public final byte[] value;
    /**
     * Index of the next byte to read.
     */
    public int readIndex;

    public ValueReader(byte[] value) {
        this.value = value;
    }

    public final int readUint8() throws BleSerializationFailedException {
        return (int) readInt(IntFormat.UINT8);
    }

    public final int readUint16() throws BleSerializationFailedException {
        return (int) readInt(IntFormat.UINT16);
    }

    /**
     * Signed formats are sign-extended; unsigned ones stay positive.
     *
     * @throws BleSerializationFailedException when fewer bytes are left than the format takes.
     */
    public final long readInt(IntFormat format) throws BleSerializationFailedException {
        // On failure readIndex stays put, so nothing is consumed.
        if (getBytesLeft() < format.byteCount) {
            throw new BleSerializationFailedException("Cannot read " + format + " at index " + readIndex
                    + " of " + value.length + " bytes");
        }
        long result = 0;
        // Bytes are taken from the highest index down, so [0x34, 0x12] read as UINT16 gives 0x1234
        // = 4660.
        for (int i = format.byteCount - 1; i >= 0; i--) {
            result = (result << 8) | (value[readIndex + i] & 0xFF);
        }
        readIndex += format.byteCount;
        // A signed raw value above maxValue is moved down by 2^(8·byteCount); for two bytes 65536
        // is subtracted, so a raw 65535 above the limit becomes -1.
        if (format.signed && result > format.maxValue) {
            result -= 1L << (8 * format.byteCount);
        }
        return result;
    }

    public final int getBytesLeft() {
        return value.length - readIndex;
    }
}
