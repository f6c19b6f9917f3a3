package com.velnenor.smartwear.sensordata;

/**
 * A container class for a single sensor event.
 */
public abstract class SensorEvent {

    /** The array that holds the sensor data. */
    public final float[] values = new float[1];

    /** The timestamp used for defining when the sample was generated. */
    public long timestamp;
}
