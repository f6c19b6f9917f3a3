/*
 * Declares a BLE profile for the device information service and offers asynchronous reads of its
 * firmware and hardware revisions. The profile registers three characteristics: firmware, hardware
 * and software revision, each decoded by a BleStringFactory. Each request method first runs
 * sanityChecks on the caller's thread. It then wraps the listener in a request object and hands it
 * to runOnGattThread. The characteristic read happens later on that thread, and the result reaches
 * the listener through the matching callback rather than as a return value.
 */
package com.velnenor.smartwear.ble.profile.dis;

import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.dis.DisHelper;
import com.velnenor.smartwear.ble.values.characteristic.BleStringFactory;

import java.io.IOException;

public class DisProfile extends BleProfile {

    private static final Class profileClass = DisProfile.class;

    @Override
    protected final BleProfileConfig onCreateProfile() {
        // The callbacks in this package cast read values to BleString, which matches the
        // BleStringFactory given to each characteristic registered here.
        BleProfileConfig.Builder bob = new BleProfileConfig.Builder("Device Information profile");

        // Add the Device Info Service
        bob.addService(DisHelper.deviceInfoService, "Device Information Service");

        // Add the characteristic for firmware revision
        bob.addCharacteristic(DisHelper.firmwareRevision, "Firmware revision", DisHelper.deviceInfoService,
                new BleStringFactory());

        // Add the characteristic for hardware revision
        bob.addCharacteristic(DisHelper.hardwareRevision, "Hardware revision", DisHelper.deviceInfoService,
                new BleStringFactory());
        // Add the characteristic for software revision
        bob.addCharacteristic(DisHelper.softwareRevision, "Software revision", DisHelper.deviceInfoService,
                new BleStringFactory());
        return bob.build();
    }

    public final void requestReadFirmwareVersion(ReadRequestResponseListener listener) throws IOException {
        sanityChecks(listener);
        // Only the request is queued here; the listener may be called after this method has
        // returned.
        runOnGattThread(new ReadFirmwareRequest(this, listener));

    }

    public final void requestReadHardwareVersion(ReadRequestResponseListener listener) throws IOException {
        sanityChecks(listener);
        runOnGattThread(new ReadHardwareRequest(this, listener));
    }

    /**
     * A null listener throws IllegalArgumentException and a disconnected profile throws
     * IOException. Both checks run before anything is posted, so a failed check queues no read.
     */
    public final void sanityChecks(ReadRequestResponseListener listener) throws IOException {
        if (listener == null) {
            throw new IllegalArgumentException("Listener may not be null.");
        }
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
    }

}
