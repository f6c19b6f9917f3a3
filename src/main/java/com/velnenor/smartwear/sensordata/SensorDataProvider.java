package com.velnenor.smartwear.sensordata;

/**
 * Generic interface for a sensor provider.
 */
public interface SensorDataProvider {

    /**
     * Enables the sensor feature.
     *
     * @param request Defines the parameters of the sensor, including the
     * sampling and batch rates.
     */
    void enableData(SensorDataRequest request);

    /**
     * Disables the sensor feature.
     */
    void disableData();
}
