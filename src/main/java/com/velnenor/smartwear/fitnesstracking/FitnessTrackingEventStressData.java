/*
 * Holds a checked pair of stress values unpacked from a STRESS event's data. fromLong splits the
 * long into its high bits and its low byte and passes both to the constructor, which rejects
 * anything out of range.
 */
package com.velnenor.smartwear.fitnesstracking;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * The stress values of a STRESS event. The event data packs them as
 * {@code stressBalance << 8 | relaxStressIntensity}, each in one byte.
 */
public final class FitnessTrackingEventStressData {
    public final int stressBalance;
    public final int relaxStressIntensity;

    /**
     * Takes the ranges the band sends: balance 0 to 100, intensity 0 to 200.
     */
    public FitnessTrackingEventStressData(int stressBalance, int relaxStressIntensity)
            throws BleSerializationFailedException {
        // All bits above the low byte land in the balance, so data 26000 unpacks to balance 101
        // and throws here.
        if (stressBalance < 0 || stressBalance > 100
                || relaxStressIntensity < 0 || relaxStressIntensity > 200) {
            throw new BleSerializationFailedException("Stress data out of range: "
                    + stressBalance + ", " + relaxStressIntensity);
        }
        this.stressBalance = stressBalance;
        this.relaxStressIntensity = relaxStressIntensity;
    }

    /**
     * Unpacks the event data, for example 773 gives balance 3 and intensity 5.
     */
    public static FitnessTrackingEventStressData fromLong(long data)
            throws BleSerializationFailedException {
        // The largest valid value, 25800, unpacks to balance 100 and intensity 200.
        return new FitnessTrackingEventStressData((int) (data >> 8), (int) (data & 0xFF));
    }
}
