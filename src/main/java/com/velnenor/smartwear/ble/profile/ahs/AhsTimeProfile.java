/*
 * Sets the band's clock by writing a freshly built AhsTime. Unlike the other profiles, it builds
 * the value inside the GATT runnable and calls writeValue directly.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.time.AhsTime;
import com.velnenor.smartwear.ble.values.characteristic.ahs.time.AhsTimeFactory;

import java.io.IOException;
import java.util.Calendar;

/**
 * Sets the band's clock.
 */
public class AhsTimeProfile extends AhsProfile {

    public AhsTimeProfile() {
        super("AHS Time", AhsHelper.characteristic0203, new AhsTimeFactory());
    }

    /**
     * Writes the phone's current time, taken when the write is sent; a year the band cannot hold
     * (outside 2013-2099) fails the write.
     */
    public final void updateDateTime(final WriteRequestResponseListener listener) throws IOException {
        checkConnected();
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Building the value on the GATT thread puts its construction inside the try,
                    // so a serialization failure can be caught here.
                    writeValue(listener, new AhsTime(Calendar.getInstance()));
                } catch (BleSerializationFailedException e) {
                    // A BleSerializationFailedException from building or writing the value becomes
                    // a failed response, so the listener still hears back and the exception does
                    // not escape on the GATT thread.
                    listener.onResponse(false);
                }
            }
        });
    }
}
