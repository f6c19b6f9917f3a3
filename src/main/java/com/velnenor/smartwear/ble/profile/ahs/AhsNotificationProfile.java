/*
 * Write-only profile: its null factory makes AhsProfile register the characteristic as write-only.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification;

import java.io.IOException;

/**
 * Writes the vibration and light pattern the band shows for a notification.
 */
public class AhsNotificationProfile extends AhsProfile {

    public AhsNotificationProfile() {
        super("AHS Notification", AhsHelper.characteristic0205, null);
    }

    public final void requestWriteNotification(WriteRequestResponseListener listener,
            AhsNotification notification) throws IOException {
        // The notification is passed to AhsProfile.write as given; nothing here checks or changes
        // it.
        write(listener, notification);
    }
}
