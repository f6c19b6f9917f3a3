package com.velnenor.smartwear.sensordata;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * A listener that gets notified once the availability of a sensor changes.
 */
public interface SensorAvailableListener extends ChangeListener { }
