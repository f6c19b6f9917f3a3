/*
 * An activity entry of type STRESS. Its 16 data bits are split into two 8-bit fields, stress
 * balance and relax/stress intensity, which are range-checked in the constructor and appended
 * after the shared header.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;

public final class ActivityPayloadStress extends ActivityPayload {
    public final int stressBalance;
    public final int relaxStressIntensity;

    public ActivityPayloadStress(int timeOffset, int stressBalance, int relaxStressIntensity) {
        super(Type.STRESS, timeOffset);
        // A value of 100 needs 7 bits, so it fits the 8-bit field.
        if (stressBalance < 0 || stressBalance > 100) {
            throw new IllegalArgumentException("stressBalance out of range: " + stressBalance);
        }
        // A value of 200 still fits in 8 bits, whose maximum is 255.
        if (relaxStressIntensity < 0 || relaxStressIntensity > 200) {
            throw new IllegalArgumentException("relaxStressIntensity out of range: " +
                    relaxStressIntensity);
        }
        this.stressBalance = stressBalance;
        this.relaxStressIntensity = relaxStressIntensity;
    }

    @Override
    public final long toUint32() {
        UIntBitPatternWriter writer = getWriterWithTypeAndOffset();
        // The order of these two appends must match the decoder, which reads stressBalance first
        // and relaxStressIntensity second.
        writer.append(8, stressBalance);
        writer.append(8, relaxStressIntensity);
        return writer.getValue();
    }

    @Override
    public final String toString() {
        // The label here differs from the class name, so log output shows
        // ActivityPayloadStressBalance.
        return "ActivityPayloadStressBalance{" +
                "mValue=" + type +
                ", mTimeOffset=" + timeOffset +
                ", mStressBalance=" + stressBalance +
                ", mRelaxStressIntensity=" + relaxStressIntensity +
                '}';
    }
}
