package com.velnenor.hostapp.everest.accessory.feature.bridge;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.hostapp.everest.accessory.profile.EverestDisProfile;
import com.velnenor.smartwear.ble.profile.dis.DisProfile;
import com.velnenor.smartwear.ble.profile.dis.ReadSoftwareRequest;
import com.velnenor.smartwear.deviceinfo.DeviceInfoController;
import com.velnenor.smartwear.deviceinfo.data.DeviceInfo;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Device info accessory feature bridge.
 */
public class DeviceInfoFeatureBridge implements AccessoryFeatureBridge {
    /** Log tag. */
    private static final Class logTag = DeviceInfoFeatureBridge.class;

    /** Controller which will receive feature state. */
    final DeviceInfoController deviceInfoController;

    /** Device information service profile. */
    final DisProfile disProfile;

    /** Profile providing information about Bootloader and HR sensor application. */
    final EverestDisProfile everestDisProfile;

    /** Callback handler to ensure callback on UI thread. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Requests the bootloader version.
     * @param bridge device info feature bridge
     * @param devices set of device part versions read so far
     */
    static void requestBootloaderVersion(final DeviceInfoFeatureBridge bridge, final Set devices) {
        // Step two of the chain. An IOException stops the chain here, so the controller is never
        // updated for this enable.
        try {
            bridge.everestDisProfile.requestReadBootloaderVersion(
                    new DeviceInfoFeatureBridge$BootloaderVersionReadListener(bridge, devices));
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Requests the heart rate sensor application version.
     * @param bridge device info feature bridge
     * @param devices set of device part versions read so far
     */
    static void requestHeartRateSensorVersion(final DeviceInfoFeatureBridge bridge,
                                              final Set devices) {
        // Step three of the chain. A failure here ends the chain without any update.
        try {
            bridge.everestDisProfile.requestReadHeartRateSensorVersion(
                    new DeviceInfoFeatureBridge$HeartRateSensorVersionReadListener(bridge, devices));
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Requests the SoftDevice version.
     * @param bridge device info feature bridge
     * @param devices set of device part versions read so far
     */
    static void requestSoftDeviceVersion(final DeviceInfoFeatureBridge bridge, final Set devices) {
        // Step four of the chain. The request is built directly on the profile: sanity checks run
        // first, then the read is queued on the GATT thread.
        try {
            DisProfile profile = bridge.disProfile;
            DeviceInfoFeatureBridge$SoftDeviceVersionReadListener listener = new DeviceInfoFeatureBridge$SoftDeviceVersionReadListener(bridge, devices);
            profile.sanityChecks(listener);
            profile.runOnGattThread(new ReadSoftwareRequest(profile, listener));
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Requests the hardware revision.
     * @param bridge device info feature bridge
     * @param devices set of device part versions read so far
     */
    static void requestHardwareVersion(final DeviceInfoFeatureBridge bridge, final Set devices) {
        // The last step of the chain. Only its success callback publishes the collected
        // DeviceInfo.
        try {
            bridge.disProfile.requestReadHardwareVersion(
                    new DeviceInfoFeatureBridge$HardwareVersionReadListener(bridge, devices));
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Create Everest device info profile bridge.
     * @param deviceInfoController Controller which will receive feature state
     * @param disProfile Standard Device Information Service device profile
     * @param everestDisProfile the Everest specific extension of the device profile
     */
    public DeviceInfoFeatureBridge(final DeviceInfoController deviceInfoController,
                                   final DisProfile disProfile,
                                   final EverestDisProfile everestDisProfile) {
        this.deviceInfoController = deviceInfoController;
        this.disProfile = disProfile;
        this.everestDisProfile = everestDisProfile;
    }

    @Override
    public final void enable() {
        // Each enable gets a fresh set that is shared along the chain of read callbacks. TreeSet
        // orders entries by the DevicePartVersion natural ordering.
        final Set<DevicePartVersion> devices = new TreeSet<DevicePartVersion>();
        try {
            // The first of five sequential reads. Each callback starts the next one only on
            // success, so one failure leaves the controller unchanged.
            disProfile.requestReadFirmwareVersion(new DeviceInfoFeatureBridge$FirmwareVersionReadListener(this, devices));
        } catch (IOException e) {
            // Ignore
        }
    }

    @Override
    public final void disable() {
        // Re-posts the controller's current info instead of clearing it; if that value is null,
        // the posted runnable throws.
        updateControllerDeviceInfo(deviceInfoController.deviceInfo);
    }

    /**
     * Updates the controller with the device info and ensures the UI thread.
     * @param deviceInfo Device Info
     */
    final void updateControllerDeviceInfo(final DeviceInfo deviceInfo) {
        // Posted to the main looper, so change notifications always happen on the UI thread.
        handler.post(new DeviceInfoFeatureBridge$UpdateDeviceInfoRunnable(this, deviceInfo));
    }
}
