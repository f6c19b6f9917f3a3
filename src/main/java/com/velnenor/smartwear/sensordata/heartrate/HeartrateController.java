package com.velnenor.smartwear.sensordata.heartrate;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.sensordata.SensorController;
import com.velnenor.smartwear.sensordata.SensorTimeoutRunner;

/**
 * Class for controlling the heartrate sensor. This class takes care of activating, registering,
 * unregistering sensor listeners and checking status of received heartrate information.
 */
public final class HeartrateController extends SensorController {
    /**
     * Listeners registered here receive the new status boolean on every setHeartRateStatusOk call.
     */
    private ChangeNotifier statusNotifier = new ChangeNotifier();
    /**
     * Starts true, so the status reads ok until a status update says otherwise.
     */
    public boolean statusOk = true;

    /**
     * Constructor for the heartrate controller.
     */
    public HeartrateController() {
        super(new SensorTimeoutRunner());
    }

    /**
     * Register to get notified about heartrate status changes.
     *
     * @param callback Function to call when heartrate status changes.
     */
    public final void registerStatusListener(HeartRateStatusListener callback) {
        statusNotifier.addListener(callback);
    }

    /**
     * Remove heartrate status changes callback.
     *
     * @param callback The registered callback to remove.
     */
    public final void unregisterStatusListener(HeartRateStatusListener callback) {
        statusNotifier.removeListener(callback);
    }

    /**
     * Update the heartrate status information and notify the status listeners.
     *
     * @param isOk true if the heartrate status is ok
     */
    public final void setHeartRateStatusOk(boolean isOk) {
        // The field is set before notifying, so a listener that reads statusOk sees the new value.
        this.statusOk = isOk;
        // Listeners are notified on every call, even when the status has not changed.
        statusNotifier.notifyChange(statusOk);
    }

}
