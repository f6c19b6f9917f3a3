package com.velnenor.smartwear.sensordata.barometer;

import com.velnenor.smartwear.sensordata.SensorEvent;

/**
 * Sensor event class for storing raw barometer sensor data.
 */
public final class BarometerEvent extends SensorEvent {
    /**
     * Constructor for creating barometer event objects for barometer sensor entries.
     *
     * @param pressureValue barometer value for a sensor entry
     */
    public BarometerEvent(float pressureValue) {
        // The pressure is stored in slot 0 of the inherited values array; the event sets no
        // timestamp here.
        values[0] = pressureValue;
    }
}
