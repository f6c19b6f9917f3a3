package com.velnenor.smartwear.sensordata;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * A listener that gets notified when new sensor data is available.
 */
public interface SensorEventListener extends ChangeListener {
}
