/*
 * Declares a BLE profile for the generic access service and offers asynchronous reads of its two
 * characteristics. Appearance is decoded by GapAppearanceFactory and device name by
 * BleStringFactory. Each read method checks the connection on the caller's thread, then posts a
 * request object through runOnGattThread. The result reaches the listener later through the
 * matching callback.
 */
package com.velnenor.smartwear.ble.profile.gap;

import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;
import com.velnenor.smartwear.ble.values.characteristic.BleStringFactory;
import com.velnenor.smartwear.ble.values.characteristic.gap.GapAppearanceFactory;

import java.io.IOException;

public class GapProfile extends BleProfile {

    private static final Class profileClass = GapProfile.class;

    @Override
    protected final BleProfileConfig onCreateProfile() {
        BleProfileConfig.Builder bob = new BleProfileConfig.Builder("Generic Access Profile");

        // Add the Service
        bob.addService(GapHelper.genericAccessService, "Generic Access Service");

        // Add the Characteristic for appearance
        bob.addCharacteristic(GapHelper.appearance, "Appearance", GapHelper.genericAccessService,
                new GapAppearanceFactory());

        // Add the Characteristic for Device Name
        bob.addCharacteristic(GapHelper.deviceName, "Device Name", GapHelper.genericAccessService,
                new BleStringFactory());

        return bob.build();
    }

    public final void requestReadAppearance(ReadRequestResponseListener listener) throws IOException {
        // Only the connection is checked here, and the listener is passed on as given. An
        // IOException is thrown before anything is queued if the profile is not connected.
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
        runOnGattThread(new ReadAppearanceRequest(this, listener));

    }

    public final void requestReadDeviceName(ReadRequestResponseListener listener) throws IOException {
        // Same order as requestReadAppearance: check the connection, then queue the read for the
        // GATT thread.
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
        runOnGattThread(new ReadDeviceNameRequest(this, listener));
    }
}
