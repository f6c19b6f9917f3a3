/*
 * Immutable pair of a battery level and a low flag. A level equal to UNKNOWN_LEVEL means none was
 * reported, which isUnknown checks.
 */
package com.velnenor.smartwear.battery;

/**
 * Battery level of the accessory and whether it reports a low battery.
 */
public final class BatteryStatus {

    /** Level given while the accessory has not reported one. */
    public static final int UNKNOWN_LEVEL = -1;

    private final int level;
    /**
     * Independent of level, so low can be true while the level is UNKNOWN_LEVEL.
     */
    private final boolean low;

    public BatteryStatus(int level, boolean low) {
        this.level = level;
        this.low = low;
    }

    public int getLevel() {
        return level;
    }

    public boolean isBatteryLow() {
        return low;
    }

    public boolean isUnknown() {
        return level == UNKNOWN_LEVEL;
    }
}
