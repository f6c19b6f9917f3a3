/*
 * Builds one long from fields appended in order, each placed just below the previous one.
 */
package com.velnenor.smartwear.ble.util;

/**
 * Packs unsigned fields into one value from the most significant end, the mirror of
 * {@link UIntBitPatternReader}.
 */
public final class UIntBitPatternWriter {
    private long value;
    private int remainingBits;

    public UIntBitPatternWriter(int totalBits) {
        this.remainingBits = totalBits;
    }

    /**
     * @throws IllegalArgumentException when the value does not fit in bitPattern bits or the
     *                                  total width is exceeded.
     */
    public final void append(int bitPattern, long bits) {
        int remaining = this.remainingBits - bitPattern;
        // Checked before any state changes, so a rejected field leaves the writer as it was.
        if (remaining < 0 || bits < 0 || (bits >>> bitPattern) != 0) {
            throw new IllegalArgumentException("Write out of range: " + bits + " in " + bitPattern + " bits");
        }
        this.remainingBits = remaining;
        // Example with 16 total bits: append(14, 100) leaves 2 bits and adds 100 << 2 = 400;
        // append(2, 2) then gives 402.
        this.value |= bits << remaining;
    }

    public final void appendBoolean(boolean flag) {
        append(1, flag ? 1 : 0);
    }

    public final long getValue() {
        return this.value;
    }
}
