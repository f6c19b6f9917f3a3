/*
 * Delivers one finished DeviceInfo to the device info controller's change notifier when run. The
 * info is captured at construction and checked for null only inside run, while the controller is
 * read from the bridge at run time, so whatever controller the bridge holds then is notified.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.smartwear.deviceinfo.DeviceInfoController;
import com.velnenor.smartwear.deviceinfo.data.DeviceInfo;

/**
 * Updates the controller with the device info and ensures the UI thread.
 */
final class DeviceInfoFeatureBridge$UpdateDeviceInfoRunnable implements Runnable {
    /** Outer bridge instance. */
    final DeviceInfoFeatureBridge outerBridge;

    /** Device info. */
    final DeviceInfo info;

    /**
     * Constructor.
     *
     * @param bridge     device info feature bridge
     * @param deviceInfo info
     */
    DeviceInfoFeatureBridge$UpdateDeviceInfoRunnable(final DeviceInfoFeatureBridge bridge, final DeviceInfo deviceInfo) {
        outerBridge = bridge;
        info = deviceInfo;
    }

    @Override
    public final void run() {
        DeviceInfoController controller = outerBridge.deviceInfoController;
        DeviceInfo deviceInfo = info;
        // A null value is rejected on the main thread with an exception rather than being notified
        // to listeners.
        if (deviceInfo == null) {
            throw new IllegalArgumentException("DeviceInfo must not be null");
        }
        // No comparison with earlier info is made, so identical info is notified again.
        controller.changeNotifier.notifyChange(deviceInfo);
    }
}
