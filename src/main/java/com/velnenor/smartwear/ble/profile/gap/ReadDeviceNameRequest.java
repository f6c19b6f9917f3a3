/*
 * Runnable that GapProfile posts to its GATT thread. When run, it reads the device name
 * characteristic of the generic access service, with a new ReadDeviceNameCallback that reports to
 * the stored listener.
 */
package com.velnenor.smartwear.ble.profile.gap;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;

public final class ReadDeviceNameRequest implements Runnable {
    final GapProfile profile;
    final ReadRequestResponseListener listener;

    public ReadDeviceNameRequest(GapProfile o, ReadRequestResponseListener l) {
        profile = o;
        listener = l;
    }

    @Override
    public final void run() {
        profile.readCharacteristic(new ReadDeviceNameCallback(this), GapHelper.genericAccessService, GapHelper.deviceName);
    }
}
