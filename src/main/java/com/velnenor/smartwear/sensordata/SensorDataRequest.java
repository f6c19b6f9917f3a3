package com.velnenor.smartwear.sensordata;

import java.util.concurrent.TimeUnit;

/**
 * Used to request for sensor data. This class should be extended
 * to specify the sensor type to which the request belongs.
 * The request requires a sampling rate and a batch interval.
 */
public abstract class SensorDataRequest {

    /**
     * Gets the sampling rate.
     * @param targetUnit The time unit which will be used for a possible conversion.
     *
     * @return The sampling rate.
     */
    public abstract long getSamplingRate(final TimeUnit targetUnit);

    /**
     * Gets the batch interval.
     * @param targetUnit The time unit which will be used for a possible conversion.
     *
     * @return The batch interval.
     */
    public abstract long getBatchInterval(final TimeUnit targetUnit);

    /**
     * Rates are printed in milliseconds, e.g. {SamplingRate: 1000ms, BatchInterval: 1000ms} for
     * the default request.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{SamplingRate: ")
            .append(getSamplingRate(TimeUnit.MILLISECONDS)).append("ms, ")
            .append("BatchInterval: ")
            .append(getBatchInterval(TimeUnit.MILLISECONDS)).append("ms").append("}");
        return sb.toString();
    }
}
