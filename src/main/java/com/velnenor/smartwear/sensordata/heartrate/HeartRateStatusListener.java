package com.velnenor.smartwear.sensordata.heartrate;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * The interface for scheduling callback when heartrate status is changing.
 */
public interface HeartRateStatusListener extends ChangeListener {
    // Interface has no other duties than being listener implementation
}
