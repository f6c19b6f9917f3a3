package com.velnenor.smartwear.sensordata.barometer;

import com.velnenor.smartwear.sensordata.SensorController;
import com.velnenor.smartwear.sensordata.SensorTimeoutRunner;

/**
 * Class for controlling the barometer sensor. This class takes care of activating, registering
 * and unregistering sensor listeners.
 */
public final class BarometerController extends SensorController {

    /**
     * Constructor for the barometer controller.
     */
    public BarometerController() {
        // A fresh SensorTimeoutRunner per instance keeps the barometer timeout separate from the
        // other sensors.
        super(new SensorTimeoutRunner());
    }
}
