// Stand-in for Google Play Services Fitness (com.google.android.gms.fitness), which can't be had here:
// activity names and their integer codes (zzbG), which are positions in this table.
package com.google.android.gms.fitness;

import java.util.Arrays;
import java.util.List;

public final class FitnessActivities {
    public static final String STILL = "still";
    public static final String WALKING = "walking";
    public static final String RUNNING = "running";
    public static final String STAIR_CLIMBING = "stair_climbing";
    public static final String SLEEP_LIGHT = "sleep.light";
    public static final String SLEEP_DEEP = "sleep.deep";

    private static final List<String> CODES =
            Arrays.asList("unknown", STILL, WALKING, RUNNING, STAIR_CLIMBING, SLEEP_LIGHT, SLEEP_DEEP);

    private FitnessActivities() {
    }

    /** Code of the named activity; 0 (unknown) for a name not in the table. */
    public static int zzbG(String activity) {
        // These codes do not match the library's, so stored values only mean something to this
        // stub.
        return Math.max(0, CODES.indexOf(activity));
    }
}
