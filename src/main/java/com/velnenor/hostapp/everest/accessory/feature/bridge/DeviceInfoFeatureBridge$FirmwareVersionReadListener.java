/*
 * First step of the version chain: on success it stores the main app version in the shared
 * accumulator and starts the bootloader read, passing the same set. Each later step is started
 * only from the previous callback, so one failure anywhere stops the rest and the controller never
 * hears of a partial set.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;

import java.util.Set;

/** Read callback for firmware version. */
final class DeviceInfoFeatureBridge$FirmwareVersionReadListener implements ReadRequestResponseListener {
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
    DeviceInfoFeatureBridge$FirmwareVersionReadListener(final DeviceInfoFeatureBridge bridge, final Set accumulator) {
        outerBridge = bridge;
        devices = accumulator;
    }

    @Override
    public final void onResponse(final boolean success, final Object object) {
        String version = (String) object;
        if (success) {
            // Records the main app version, then chains to the bootloader read; on failure the
            // chain stops with no update.
            devices.add(new DevicePartVersion(DeviceInfoFeatureBridge$DevicePart.MainApp.name(),
                    version));
            // The next read is started from inside this callback, so the reads never overlap.
            DeviceInfoFeatureBridge.requestBootloaderVersion(outerBridge, devices);
        }
    }
}
