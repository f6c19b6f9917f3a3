/*
 * Offers only a write of an AhsInactivityTimer to its characteristic, even though a parser is
 * registered for it. enableAlerts writes whatever timer it is given through AhsProfile.write, and
 * the listener hears only success or failure.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityTimer;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityTimerFactory;

import java.io.IOException;

/**
 * Writes the inactivity limit and the periods in which the band alerts.
 */
public class AhsInactivityTimerProfile extends AhsProfile {

    public AhsInactivityTimerProfile() {
        super("AHS Inactivity Timer", AhsHelper.characteristic020a, new AhsInactivityTimerFactory());
    }

    public final void enableAlerts(WriteRequestResponseListener listener, AhsInactivityTimer timer)
            throws IOException {
        write(listener, timer);
    }
}
