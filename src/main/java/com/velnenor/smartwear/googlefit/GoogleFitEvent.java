/*
 * Mutable copy of a FitnessTrackingEvent that filtering code can retype or add step data to
 * without touching the source event. Instances sort by start time and then end time, and
 * getPriority ranks them by fitness type.
 */
package com.velnenor.smartwear.googlefit;

import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;

import java.util.Date;
import java.util.Locale;

/**
 * Holds event information and handles modifying the data of the event.
 */
final class GoogleFitEvent implements Comparable, FitnessTrackingEvent {
    private int id;

    long data;

    long startTime;

    long endTime;

    /**
     * Package-private so GoogleFitEventFilter can reassign a copy's type to OTHER.
     */
    FitnessType type;

    private String identity;

    private byte[] blob;

    boolean flag = false;

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public final long getEndTime() {
        return this.endTime;
    }

    @Override
    public final String getIdentity() {
        return this.identity;
    }

    @Override
    public final FitnessType getType() {
        return this.type;
    }

    @Override
    public final long getData() {
        return this.data;
    }

    @Override
    public final byte[] getBlob() {
        return this.blob;
    }

    @Override
    public final long getDuration() {
        // Difference of the two timestamps, negative if end precedes start; the filter treats it
        // as milliseconds.
        return this.endTime - this.startTime;
    }

    /**
     * Copies each field from the source; the blob array reference is shared rather than cloned.
     */
    GoogleFitEvent(FitnessTrackingEvent event) {
        this.startTime = event.getStartTime();
        this.endTime = event.getEndTime();
        this.type = event.getType();
        this.identity = event.getIdentity();
        this.data = event.getData();
        this.id = event.getId();
        this.blob = event.getBlob();
    }

  /**
   * Adds data to the existing event.
   *
   * @param data the data to add
   */
    final void addData(long data) {
        // Sums onto the current value, so a copy holding 120 followed by addData(30) holds 150.
        this.data += data;
    }

    final boolean isStepEvent() {
        return (this.type == FitnessType.WALK) || (this.type == FitnessType.RUN);
    }

  /**
   * Ordered by start time, then by end time
   */
    @Override
    public final int compareTo(Object another) {
        // The cast throws ClassCastException for objects that are not FitnessTrackingEvents; any
        // implementation, not just GoogleFitEvent, can be compared.
        FitnessTrackingEvent otherEvent = (FitnessTrackingEvent) another;
        // Signum reduces the difference to -1, 0 or 1, e.g. start 1000 against 4000 gives -1; end
        // time only breaks ties.
        int startTimeDelta = Long.signum(this.startTime - otherEvent.getStartTime());
        if (startTimeDelta == 0) {
            int endTimeDelta = Long.signum(this.endTime - otherEvent.getEndTime());
            return endTimeDelta;
        }
        return startTimeDelta;
    }

    @Override
    public final String toString() {
        // Locale.ENGLISH fixes number formatting regardless of device locale; each time is printed
        // raw and as a Date.
        return String.format(Locale.ENGLISH, "ID=%s, FITNESS_TYPE=%s, DATA=%s, START_TIME=%d(%s), " +
                "END_TIME=%d(%s), IDENTITY=%s", id, this.type, data, startTime,
                new Date(startTime), endTime, new Date(endTime), identity);
    }

    /**
     * Heart rate ranks highest (11), then walk and run (10), stairs (9), sleep (8) and still (1);
     * stress, other and any unlisted type get 0. A null type makes the switch throw
     * NullPointerException.
     */
    final int getPriority() {
        int priority = 0;
        switch (this.type) {
            case HEART_RATE:
                priority = 11;
                break;
            case WALK:
            case RUN:
                priority = 10;
                break;
            case STAIRS_UP:
            case STAIRS_DOWN:
                priority = 9;
                break;
            case LIGHT_SLEEP:
            case DEEP_SLEEP:
                priority = 8;
                break;
            case STILL:
                priority = 1;
                break;
            case STRESS:
            case OTHER:
                priority = 0;
                break;
            default:
                break;
        }
        return priority;
    }
}
