/*
 * Runnable that DisProfile posts to its GATT thread. When run, it reads the firmware revision
 * characteristic of the device info service, with a new ReadFirmwareCallback that reports to the
 * stored listener.
 */
package com.velnenor.smartwear.ble.profile.dis;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;

final class ReadFirmwareRequest implements Runnable {
    final DisProfile profile;
    final ReadRequestResponseListener listener;

    ReadFirmwareRequest(DisProfile o, ReadRequestResponseListener l) {
        profile = o;
        listener = l;
    }

    @Override
    public final void run() {
        profile.readCharacteristic(new ReadFirmwareCallback(this),
                DisHelper.deviceInfoService, DisHelper.firmwareRevision);
    }
}
