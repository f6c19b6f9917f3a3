/*
 * Last step of the version chain: after the hardware revision read succeeds it adds that entry and
 * hands a DeviceInfo over the gathered set to the bridge, which passes it on to the controller.
 * Any earlier failure means this step is never reached, so the controller only sees sets for which
 * all five reads succeeded.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.deviceinfo.data.DeviceInfo;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;

import java.util.Set;

/** Read callback for hardware revision. */
final class DeviceInfoFeatureBridge$HardwareVersionReadListener implements ReadRequestResponseListener {
    /** Devices accumulator. */
    final Set devices;

    /** Outer bridge instance. */
    final DeviceInfoFeatureBridge outerBridge;

    /**
     * Constructor.
     *
     * @param bridge      device info feature bridge
     * @param accumulator set of devices
     */
    DeviceInfoFeatureBridge$HardwareVersionReadListener(final DeviceInfoFeatureBridge bridge, final Set accumulator) {
        outerBridge = bridge;
        devices = accumulator;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        String version = (String) object;
        if (success) {
            // The fifth and final part. Only after all five reads succeed is a DeviceInfo built
            // and posted to the UI thread.
            devices.add(new DevicePartVersion(
                    DeviceInfoFeatureBridge$DevicePart.Hardware.name(),
                    version));
            // The DeviceInfo is built from the accumulator set itself, the same set the earlier
            // callbacks filled.
            outerBridge.updateControllerDeviceInfo(
                    new DeviceInfo(devices));
        }
    }
}
