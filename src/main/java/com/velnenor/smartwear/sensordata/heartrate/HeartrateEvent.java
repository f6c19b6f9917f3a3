package com.velnenor.smartwear.sensordata.heartrate;

import com.velnenor.smartwear.sensordata.SensorEvent;

/**
 * Sensor event class for storing raw heart-rate sensor data.
 */
public final class HeartrateEvent extends SensorEvent {
    /**
     * Constructor for creating heart-rate event objects for heart-rate sensor entries.
     *
     * @param heartrateValue heart-rate value for a sensor entry
     * @param timeStamp      Time when this heartrate was measured.
     */
    public HeartrateEvent(float heartrateValue, long timeStamp) {
        // The heart rate goes into slot 0 of the inherited values array, with the measurement time
        // kept separately.
        values[0] = heartrateValue;
        timestamp = timeStamp;
    }
}
