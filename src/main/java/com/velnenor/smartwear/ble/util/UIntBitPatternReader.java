/*
 * Reads bit fields from a value starting at its most significant end, each read consuming the
 * requested number of bits.
 */
package com.velnenor.smartwear.ble.util;

public final class UIntBitPatternReader {
    private final long value;
    private int remainingBits;

    public UIntBitPatternReader(long value, int remainingBits) {
        this.value = value;
        this.remainingBits = remainingBits;
    }

    public final int read(int bitPattern) {
        // The counter drops before the check, so a read that throws still consumes its bits; e.g.
        // value 0b1011 with 4 bits: read(1) shifts by 3 giving 1, then read(2) shifts by 1 and
        // masks with 3 giving 1.
        this.remainingBits = this.remainingBits - bitPattern;
        if (this.remainingBits >= 0) {
            return (int) ((this.value >>> this.remainingBits) & ((1 << bitPattern) - 1));
        }
        throw new IllegalArgumentException("Read out of range");
    }

    public final boolean readBoolean() {
        boolean flag;
        if (read(1) != 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
