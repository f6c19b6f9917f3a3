/*
 * Reads and writes one alarms characteristic, wrapping and unwrapping the value so callers deal
 * only in a List of AhsAlarm. requestSetAlarms wraps the list in AhsAlarms before
 * AhsProfile.write, and toResult takes mAlarms back out after a successful read.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarm;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarms;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmsFactory;

import java.io.IOException;
import java.util.List;

/**
 * Reads and sets the smart wake-up alarms kept on the band.
 */
public class AhsSmartWakeUpProfile extends AhsProfile {

    public AhsSmartWakeUpProfile() {
        super("AHS Smart Wake-up", AhsHelper.characteristic0204, new AhsAlarmsFactory());
    }

    /**
     * The listener gets the alarms as a List of AhsAlarm.
     */
    public final void requestReadAlarms(ReadRequestResponseListener listener) throws IOException {
        read(listener);
    }

    public final void requestSetAlarms(WriteRequestResponseListener listener, List<AhsAlarm> alarms)
            throws IOException {
        // The AhsAlarms wrapper is built on the calling thread, before the connection check inside
        // write runs.
        write(listener, new AhsAlarms(alarms));
    }

    @Override
    final Object toResult(BleSerializable value) {
        // Reached only after a successful read; a failed read gives the listener null, not an
        // empty list.
        return ((AhsAlarms) value).mAlarms;
    }
}
