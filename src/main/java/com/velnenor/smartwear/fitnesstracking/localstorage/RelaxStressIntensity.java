/*
 * Stores an intensity with its timestamp and classifies it once, in the constructor, into one of
 * the BodyEffortType constants.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

/**
 * The band's relax-stress intensity (0 to 200) at a point in time, with the body effort level
 * it falls in: below 100 the body recovers, and the stress half from 100 to 200 is split in
 * three equal levels.
 */
public final class RelaxStressIntensity {

    /**
     * Body effort levels.
     */
    public static final class BodyEffortType {
        public static final int RECOVERY = 0;
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;
    }

    public final int intensity;
    public final int bodyEffortType;
    public final long timestamp;

    public RelaxStressIntensity(int relaxStressIntensity, long timestamp) {
        this.intensity = relaxStressIntensity;
        this.timestamp = timestamp;
        // The boundaries are 100, 134 and 167: 99 is RECOVERY, 150 is MEDIUM and 200 is HIGH. The
        // value is not range-checked, so negatives count as RECOVERY and anything above 200 as
        // HIGH.
        if (relaxStressIntensity < 100) {
            bodyEffortType = BodyEffortType.RECOVERY;
        } else if (relaxStressIntensity < 134) {
            bodyEffortType = BodyEffortType.LOW;
        } else if (relaxStressIntensity < 167) {
            bodyEffortType = BodyEffortType.MEDIUM;
        } else {
            bodyEffortType = BodyEffortType.HIGH;
        }
    }
}
