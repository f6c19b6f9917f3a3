package com.velnenor.smartwear.ble.profile.lls;

import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig.Builder;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.lls.LlsHelper;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevel;
import com.velnenor.smartwear.ble.values.characteristic.lls.LlsAlertLevelFactory;

import java.io.IOException;

/**
 * The Link Loss Profile, exposing the Link Loss Service with its Alert Level characteristic.
 */
public class LlsProfile extends BleProfile {
    @SuppressWarnings("unused")
    private static final Class profileClass = LlsProfile.class;

    @Override
    protected final BleProfileConfig onCreateProfile() {
        // The service must be added before the characteristic that names it as parent; the factory
        // turns raw Alert Level values into typed objects.
        BleProfileConfig.Builder profileBuilder = new BleProfileConfig.Builder(
                "Link Loss Profile");
        // The display names given here are labels only; matching is by the helper UUIDs.
        profileBuilder.addService(LlsHelper.linkLossService, "Link Loss Service");
        profileBuilder.addCharacteristic(LlsHelper.alertLevel, "Alert Level",
                LlsHelper.linkLossService, new LlsAlertLevelFactory());
        return profileBuilder.build();
    }

    /**
     * Sets the level the device alerts with when the link is lost.
     *
     * @throws IOException if the profile is not connected.
     */
    public final void requestWriteAlertLevel(WriteRequestResponseListener listener, LlsAlertLevel.Level level)
            throws IOException {
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
        runOnGattThread(new LlsProfile$AlertLevelWriteRunnable(this, listener, level));
    }
}
