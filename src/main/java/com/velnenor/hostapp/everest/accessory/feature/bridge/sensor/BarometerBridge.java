/*
 * Connects the barometer controller to the accessory's barometer data through the shared sensor
 * bridge: the base class registers for barometer data events and writes the barometer enable
 * command, and this class turns each event into a barometer reading.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.sensor;

import com.velnenor.hostapp.everest.accessory.utils.DelayedRunnerService;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventWithValue;
import com.velnenor.smartwear.sensordata.SensorEvent;
import com.velnenor.smartwear.sensordata.barometer.BarometerController;
import com.velnenor.smartwear.sensordata.barometer.BarometerEvent;

/**
 * Bridge between the barometer controller and the accessory's barometer data.
 */
public final class BarometerBridge extends SensorBridge {

    public BarometerBridge(BarometerController controller, AhsEventProfile eventProfile,
                           AhsControlPointProfile controlPointProfile,
                           DelayedRunnerService delayedRunner) {
        super(controller, eventProfile, controlPointProfile, delayedRunner,
                AhsControlPoint.CommandCode.ENABLE_DISABLE_BAROMETER_DATA,
                AhsEvent.Code.BAROMETER_DATA);
    }

    @Override
    SensorEvent toSensorEvent(AhsEvent event) {
        // Only events that carry a value become readings; any other event gives null, which the
        // bridge's data listener discards instead of batching.
        return event instanceof AhsEventWithValue
                ? new BarometerEvent(((AhsEventWithValue) event).value) : null;
    }
}
