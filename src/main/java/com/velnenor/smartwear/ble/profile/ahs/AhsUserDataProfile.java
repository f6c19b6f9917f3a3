/*
 * Offers only a write of AhsUserData to its characteristic through AhsProfile.write: the
 * connection check throws IOException on the calling thread, and the listener later hears only
 * success or failure.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsUserData;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsUserDataFactory;

import java.io.IOException;

/**
 * Writes the user's gender, weight, height and age to the band.
 */
public class AhsUserDataProfile extends AhsProfile {

    public AhsUserDataProfile() {
        super("AHS User Data", AhsHelper.characteristic0206, new AhsUserDataFactory());
    }

    public final void requestWriteGatt(WriteRequestResponseListener listener, AhsUserData userData)
            throws IOException {
        write(listener, userData);
    }
}
