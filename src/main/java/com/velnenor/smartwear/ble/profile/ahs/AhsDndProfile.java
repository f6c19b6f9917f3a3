/*
 * Profile for one characteristic that is registered with a parser, so the base could read it, but
 * only a write is offered here.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsDndSetting;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsDndSettingFactory;

import java.io.IOException;

/**
 * Writes the do-not-disturb window to the band.
 */
public class AhsDndProfile extends AhsProfile {

    public AhsDndProfile() {
        super("AHS Do Not Disturb", AhsHelper.characteristic0207, new AhsDndSettingFactory());
    }

    public final void requestWriteDndSetting(WriteRequestResponseListener listener, AhsDndSetting setting)
            throws IOException {
        // The setting goes through AhsProfile.write, which checks the connection on the calling
        // thread and sends on the GATT thread.
        write(listener, setting);
    }
}
