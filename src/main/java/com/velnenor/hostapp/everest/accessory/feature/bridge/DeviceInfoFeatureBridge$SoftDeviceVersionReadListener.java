/*
 * Fourth step of the version chain: on success it records the SoftDevice version in the shared set
 * and requests the hardware revision. Only the hardware step remains after it, so a success here
 * means four of the five entries are already in the set; a failure leaves them unpublished.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;

import java.util.Set;

/** Read callback for SoftDevice version. */
final class DeviceInfoFeatureBridge$SoftDeviceVersionReadListener implements ReadRequestResponseListener {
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
    DeviceInfoFeatureBridge$SoftDeviceVersionReadListener(final DeviceInfoFeatureBridge bridge, final Set accumulator) {
        outerBridge = bridge;
        devices = accumulator;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        String version = (String) object;
        if (success) {
            // Records the SoftDevice version, then chains to the hardware revision read; on
            // failure the chain stops with no update.
            devices.add(new DevicePartVersion(
                    DeviceInfoFeatureBridge$DevicePart.SoftDevice.name(),
                    version));
            // Continues to the final step of the chain, the hardware revision read.
            DeviceInfoFeatureBridge.requestHardwareVersion(outerBridge, devices);
        }
    }
}
