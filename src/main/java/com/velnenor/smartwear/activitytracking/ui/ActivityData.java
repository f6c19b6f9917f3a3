/*
 * Holds one activity value together with the start time it belongs to, as a plain mutable pair.
 */
package com.velnenor.smartwear.activitytracking.ui;

public final class ActivityData {

    public int value;

    public long startTime;

    public ActivityData(int value, long startTime) {
        this.value = value;
        this.startTime = startTime;
    }

}
