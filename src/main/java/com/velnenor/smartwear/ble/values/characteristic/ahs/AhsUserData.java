/*
 * Packs user gender, weight, height and age into one 32-bit word: 6 zero bits, a 2-bit gender
 * code, then weight, height and age in 8 bits each.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsUserData implements BleSerializable {
    private final int mAge;
    private final int mGender;
    private final int mHeight;
    private final int mWeight;

    public AhsUserData(boolean isFemale, int weight, int height, int age) {
        // The gender code is 2 for female and 1 otherwise; the other values are clamped, so a
        // weight of 20 becomes 35 and an age of 130 becomes 110, all within 8 bits.
        this.mGender = isFemale ? 2 : 1;
        this.mWeight = Math.max(Math.min(weight, 250), 35);
        this.mHeight = Math.max(Math.min(height, 250), 100);
        this.mAge = Math.max(Math.min(age, 110), 8);
    }

    /**
     * Writes every field as zero, values the clamping constructor never produces.
     */
    public AhsUserData() {
        this.mGender = 0;
        this.mWeight = 0;
        this.mHeight = 0;
        this.mAge = 0;
    }

    @Override
    public final byte[] toByteArray() {
        UIntBitPatternWriter bitWriter = new UIntBitPatternWriter(32);
        bitWriter.append(6, 0);
        bitWriter.append(2, this.mGender);
        bitWriter.append(8, this.mWeight);
        bitWriter.append(8, this.mHeight);
        bitWriter.append(8, this.mAge);
        ValueWriter writer = new ValueWriter();
        writer.appendUint32(bitWriter.getValue());
        return writer.toByteArray();
    }

    @Override
    public final String toString() {
        return "AhsUserData{mGender=" + this.mGender + ", mWeight=" + this.mWeight + ", mHeight=" + this.mHeight + ", mAge=" + this.mAge + '}';
    }
}
