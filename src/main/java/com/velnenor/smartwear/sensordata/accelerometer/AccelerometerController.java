package com.velnenor.smartwear.sensordata.accelerometer;

import com.velnenor.smartwear.sensordata.SensorController;
import com.velnenor.smartwear.sensordata.SensorTimeoutRunner;

/**
 * Class for controlling the accelerometer sensor. This class takes care of activating, registering
 * and unregistering sensor listeners.
 */
public final class AccelerometerController extends SensorController {
    /**
     * Constructor for the accelerometer controller.
     */
    public AccelerometerController() {
        // Each controller gets its own SensorTimeoutRunner, so the timeout state is never shared
        // with the other sensor controllers.
        super(new SensorTimeoutRunner());
    }

}
