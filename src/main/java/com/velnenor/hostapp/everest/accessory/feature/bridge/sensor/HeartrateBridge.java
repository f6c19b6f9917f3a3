/*
 * Connects the heart rate controller to the accessory through the shared sensor bridge, which
 * registers for heart rate data events, writes the heart rate enable command and batches the
 * readings this class builds from each event.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.sensor;

import com.velnenor.hostapp.everest.accessory.utils.DelayedRunnerService;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventWithValue;
import com.velnenor.smartwear.sensordata.SensorEvent;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateEvent;

/**
 * Bridge between the heart rate controller and the accessory's heart rate data.
 */
public final class HeartrateBridge extends SensorBridge {

    public HeartrateBridge(HeartrateController controller, AhsEventProfile eventProfile,
                           AhsControlPointProfile controlPointProfile,
                           DelayedRunnerService delayedRunner) {
        // Passing a data code makes the bridge register its data listener in enableData and remove
        // it again in disableData.
        super(controller, eventProfile, controlPointProfile, delayedRunner,
                AhsControlPoint.CommandCode.ENABLE_DISABLE_HEARTRATE_DATA,
                AhsEvent.Code.HEART_RATE_DATA);
    }

    @Override
    SensorEvent toSensorEvent(AhsEvent event) {
        // The accessory sends the beats per minute; the time is when the value arrived.
        return new HeartrateEvent(((AhsEventWithValue) event).value, System.currentTimeMillis());
    }
}
