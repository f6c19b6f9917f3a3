/*
 * Second step of a five-read chain that gathers version strings of the accessory's parts into one
 * shared set: it adds the bootloader version and then asks the bridge to read the heart rate
 * sensor version. The chain runs main app, bootloader, heart rate sensor, SoftDevice, hardware,
 * and only the last step publishes. A failed read here ends the chain with nothing published.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;

import java.util.Set;

/** Read callback for bootloader version. */
final class DeviceInfoFeatureBridge$BootloaderVersionReadListener implements ReadRequestResponseListener {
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
    DeviceInfoFeatureBridge$BootloaderVersionReadListener(final DeviceInfoFeatureBridge bridge, final Set accumulator) {
        outerBridge = bridge;
        devices = accumulator;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        String version = (String) object;
        if (success) {
            // Records the bootloader version, then chains to the heart rate sensor read; on
            // failure the chain stops with no update.
            devices.add(new DevicePartVersion(DeviceInfoFeatureBridge$DevicePart.BootLoader.name(),
                    version));
            // Passes the same accumulator along, so all parts collect into a single set.
            DeviceInfoFeatureBridge.requestHeartRateSensorVersion(outerBridge, devices);
        }
    }
}
