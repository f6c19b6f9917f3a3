/*
 * Third step of the version chain: on a successful read it adds the heart rate sensor application
 * version to the shared set, then triggers the SoftDevice read with the same set. On failure it
 * does nothing, leaving the main app and bootloader entries in the set but never published.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;

import java.util.Set;

/** Read callback for heart Rate sensor version. */
final class DeviceInfoFeatureBridge$HeartRateSensorVersionReadListener implements ReadRequestResponseListener {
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
    DeviceInfoFeatureBridge$HeartRateSensorVersionReadListener(final DeviceInfoFeatureBridge bridge, final Set accumulator) {
        outerBridge = bridge;
        devices = accumulator;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        String version = (String) object;
        if (success) {
            // Records the heart rate sensor app version, then chains to the SoftDevice read; on
            // failure the chain stops with no update.
            devices.add(new DevicePartVersion(
                    DeviceInfoFeatureBridge$DevicePart.HeartRateSensorApp.name(),
                    version));
            // Continues with the SoftDevice read, which is issued through the standard device
            // information profile.
            DeviceInfoFeatureBridge.requestSoftDeviceVersion(outerBridge, devices);
        }
    }
}
