/*
 * Lists integer widths and derives each one's bounds from its byte count and signedness.
 */
package com.velnenor.smartwear.ble.util;

public enum IntFormat {
    UINT8(1, false), SINT8(1, true), UINT16(2, false), SINT16(2, true), UINT32(4, false), SINT32(4, true);
    
    final int byteCount;
    final boolean signed;
    final long maxValue;
    final long minValue;

    private IntFormat(int byteCount, boolean signed) {
        int bits;
        double one = 1.0;
        this.byteCount = byteCount;
        this.signed = signed;
        int size = byteCount * 8;
        if (signed) {
            bits = size - 1;
        } else {
            bits = size;
        }
        // Signed formats give one bit to the sign: SINT16 gets 2^15 - 1 = 32767, UINT16 gets
        // 65535.
        double max = Math.pow(2.0, bits) - one;
        this.maxValue = (long) max;
        long min = 0;
        if (signed) {
            // Signed minimum is -2^(size-1), e.g. SINT8 gives -128; unsigned formats keep 0.
            min = (long) (-one * Math.pow(2.0, size - 1));
        }
        this.minValue = min;
    }
}
