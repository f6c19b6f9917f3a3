/*
 * Holds one fitness event behind the FitnessTrackingEvent interface, with no setters. The three
 * public constructors fill in defaults and delegate to the private one: id 0 when none is given,
 * and data 0 with blob null for a bare interval.
 */
package com.velnenor.smartwear.fitnesstracking;

import java.util.Date;
import java.util.Locale;

/**
 * A fitness tracking event holding its values as given.
 */
public class DefaultFitnessTrackingEvent implements FitnessTrackingEvent {
    private final int id;
    private final long startTime;
    private final long endTime;
    private final String identity;
    private final FitnessType type;
    private final long data;
    private final byte[] blob;

    public DefaultFitnessTrackingEvent(long startTime, long endTime, String identity, FitnessType type) {
        this(0, startTime, endTime, identity, type, 0, null);
    }

    public DefaultFitnessTrackingEvent(long startTime, long endTime, String identity, FitnessType type,
                                       long data, byte[] blob) {
        this(0, startTime, endTime, identity, type, data, blob);
    }

    /**
     * The int data is widened to long, and the blob is always null here.
     */
    public DefaultFitnessTrackingEvent(int id, long startTime, long endTime, String identity,
                                       FitnessType type, int data) {
        this(id, startTime, endTime, identity, type, data, null);
    }

    private DefaultFitnessTrackingEvent(int id, long startTime, long endTime, String identity,
                                        FitnessType type, long data, byte[] blob) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.identity = identity;
        this.type = type;
        this.data = data;
        this.blob = blob;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final long getStartTime() {
        return startTime;
    }

    @Override
    public final long getEndTime() {
        return endTime;
    }

    @Override
    public final String getIdentity() {
        return identity;
    }

    @Override
    public final FitnessType getType() {
        return type;
    }

    @Override
    public final long getData() {
        return data;
    }

    @Override
    public final byte[] getBlob() {
        // Returns the stored array itself, so a caller that changes its bytes changes this event.
        return blob;
    }

    @Override
    public final long getDuration() {
        // Start 1000 and end 61000 give 60000. Nothing keeps the end after the start, so the
        // result can be negative.
        return endTime - startTime;
    }

    @Override
    public String toString() {
        // Each Date is printed in the device's default time zone, next to its raw millisecond
        // value.
        return String.format(Locale.ENGLISH, "ID=%s, FITNESS_TYPE=%s, DATA=%s, START_TIME=%d(%s), "
                + "END_TIME=%d(%s), IDENTITY=%s", id, type, data, startTime,
                new Date(startTime), endTime, new Date(endTime), identity);
    }
}
