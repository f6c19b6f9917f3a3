/*
 * Runnable that, when run, reads the software revision characteristic of the device info service
 * through the given DisProfile. A new ReadSoftwareCallback reports the outcome to the stored
 * listener.
 */
package com.velnenor.smartwear.ble.profile.dis;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;

public final class ReadSoftwareRequest implements Runnable {
    final DisProfile profile;
    final ReadRequestResponseListener listener;

    public ReadSoftwareRequest(DisProfile o, ReadRequestResponseListener l) {
        profile = o;
        listener = l;
    }

    @Override
    public final void run() {
        profile.readCharacteristic(new ReadSoftwareCallback(this),
                DisHelper.deviceInfoService, DisHelper.softwareRevision);
    }
}
