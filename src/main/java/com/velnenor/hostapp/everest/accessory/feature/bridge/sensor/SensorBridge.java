/*
 * Shares one accessory sensor with its controller: enable makes the bridge the controller's
 * provider and reports the sensor available, and data is then switched on and off through
 * enableData and disableData, which write the enable command with 1 or 0. Incoming data events are
 * converted by the subclass and gathered into a batch guarded by the list's own lock, and the
 * first event of each batch schedules a single delivery to the controller's direct notifier after
 * the request's batch interval.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.sensor;

import com.velnenor.hostapp.everest.accessory.utils.DelayedRunnerService;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.sensordata.SensorController;
import com.velnenor.smartwear.sensordata.SensorDataProvider;
import com.velnenor.smartwear.sensordata.SensorDataRequest;
import com.velnenor.smartwear.sensordata.SensorEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Makes one accessory sensor available to its controller while the bridge is enabled: the
 * controller's requests switch the sensor's data on and off through the control point, and the
 * sensor's data events reach the controller's listeners once per batch interval of the request.
 */
abstract class SensorBridge implements AccessoryFeatureBridge, SensorDataProvider {

    private final SensorController controller;
    private final AhsEventProfile eventProfile;
    private final AhsControlPointProfile controlPointProfile;
    private final DelayedRunnerService delayedRunner;
    private final AhsControlPoint.CommandCode enableCommand;
    /** Null for a sensor whose data events are not delivered. */
    private final AhsEvent.Code dataCode;

    /** Events received since the last delivery, and the pending delivery. */
    private final List<SensorEvent> batch = new ArrayList<>();
    /**
     * Non-null exactly while a delivery is scheduled; it is only read and written under the batch
     * lock, which keeps addToBatch to at most one scheduled delivery per batch.
     */
    private DelayedRunnerService.Cancellable batchDelivery;
    /**
     * Taken from the latest request in enableData; a new value only affects deliveries scheduled
     * after it is set.
     */
    private long batchIntervalMillis;

    private final AhsEventProfile.EventListener<AhsEvent> dataListener =
            new AhsEventProfile.EventListener<AhsEvent>() {
                @Override
                public void onChange(AhsEvent event) {
                    SensorEvent sensorEvent = toSensorEvent(event);
                    if (sensorEvent != null) {
                        addToBatch(sensorEvent);
                    }
                }
            };

    private final Runnable deliverBatch = new Runnable() {
        @Override
        public void run() {
            List<SensorEvent> events;
            synchronized (batch) {
                // Copying and clearing under the lock, then notifying outside it, lets events that
                // arrive during delivery start a new batch without waiting on the listeners;
                // clearing the handle lets that batch schedule its own delivery.
                events = new ArrayList<>(batch);
                batch.clear();
                batchDelivery = null;
            }
            for (SensorEvent event : events) {
                controller.directNotifier.notifyChange(event);
            }
        }
    };

    SensorBridge(SensorController controller, AhsEventProfile eventProfile,
                 AhsControlPointProfile controlPointProfile, DelayedRunnerService delayedRunner,
                 AhsControlPoint.CommandCode enableCommand, AhsEvent.Code dataCode) {
        this.controller = controller;
        this.eventProfile = eventProfile;
        this.controlPointProfile = controlPointProfile;
        this.delayedRunner = delayedRunner;
        this.enableCommand = enableCommand;
        this.dataCode = dataCode;
    }

    /** The sensor event carried by a data event of the accessory, or null if it carries none. */
    abstract SensorEvent toSensorEvent(AhsEvent event);

    @Override
    public final void enable() {
        // The provider is set before availability is reported, so anything reacting to the true
        // notification already finds this bridge as the provider.
        controller.provider = this;
        controller.notifier.notifyChange(true);
        // Listeners registered while the accessory was away get their data now.
        SensorDataRequest request = controller.requests.getMostRequiringRequest();
        if (request != null) {
            enableData(request);
        }
    }

    @Override
    public final void disable() {
        // Data is stopped first, dropping any undelivered batch, and only then is the provider
        // cleared and unavailability reported.
        disableData();
        controller.provider = null;
        controller.notifier.notifyChange(false);
    }

    @Override
    public final void enableData(SensorDataRequest request) {
        // Example: a request with a five second batch interval gives 5000, so each batch goes out
        // roughly 5000 ms after its first event.
        batchIntervalMillis = request.getBatchInterval(TimeUnit.MILLISECONDS);
        if (dataCode != null) {
            try {
                eventProfile.registerEventListener(null, dataCode, dataListener);
            } catch (IOException e) {
                // Without the event registration no data arrives; nothing else to do.
            }
        }
        // Written even when dataCode is null, so a sensor whose data is not delivered can still be
        // switched on.
        writeEnable(1);
    }

    @Override
    public final void disableData() {
        if (dataCode != null) {
            eventProfile.unregisterEventListener(dataCode, dataListener);
        }
        // Pending events are thrown away rather than delivered, and the scheduled delivery is
        // cancelled under the same lock addToBatch uses.
        synchronized (batch) {
            if (batchDelivery != null) {
                batchDelivery.cancel();
                batchDelivery = null;
            }
            batch.clear();
        }
        writeEnable(0);
    }

    final void addToBatch(SensorEvent event) {
        synchronized (batch) {
            batch.add(event);
            // Only the first event after a delivery schedules one; later events join the same
            // batch. Example: with a 1000 ms interval, events at 0, 300 and 900 ms go out together
            // about 1000 ms after the first.
            if (batchDelivery == null) {
                batchDelivery = delayedRunner.delayInexact(deliverBatch, batchIntervalMillis);
            }
        }
    }

    /**
     * Sends enableCommand with the given value as one control point write; the bridge's own state
     * has already changed before the write and does not depend on its outcome.
     */
    private void writeEnable(int value) {
        try {
            controlPointProfile.requestWriteControlPointCommand(new WriteRequestResponseListener() {
                @Override
                public void onResponse(boolean success) {
                    // the write result is not acted upon
                }
            }, new AhsControlPointWithValue(enableCommand, value));
        } catch (IOException e) {
            // write failures are ignored
        }
    }
}
