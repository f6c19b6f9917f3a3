/*
 * Wires the accelerometer controller to the accessory through the shared sensor bridge, using the
 * accelerometer enable command. With a null data code the bridge never registers for data events,
 * so the controller sees the sensor as available and can switch it on and off, but receives no
 * readings.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.sensor;

import com.velnenor.hostapp.everest.accessory.utils.DelayedRunnerService;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.sensordata.SensorEvent;
import com.velnenor.smartwear.sensordata.accelerometer.AccelerometerController;

/**
 * Bridge between the accelerometer controller and the accessory's accelerometer. It makes the
 * sensor available and switches its data on and off; the app has no accelerometer event type, so
 * no data is delivered.
 */
public final class AccelerometerBridge extends SensorBridge {

    public AccelerometerBridge(AccelerometerController controller, AhsEventProfile eventProfile,
                               AhsControlPointProfile controlPointProfile,
                               DelayedRunnerService delayedRunner) {
        super(controller, eventProfile, controlPointProfile, delayedRunner,
                AhsControlPoint.CommandCode.ENABLE_DISABLE_ACCELEROMETER_DATA, null);
    }

    @Override
    SensorEvent toSensorEvent(AhsEvent event) {
        // Not reached through the data listener, which is only registered when a data code is set;
        // a null result would in any case make the listener drop the event.
        return null;
    }
}
