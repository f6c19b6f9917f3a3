/*
 * Read-only use of one characteristic: the request goes through AhsProfile.read, whose default
 * toResult hands the parsed value object to the listener unchanged, or null on failure.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AhsModeFactory;

import java.io.IOException;

/**
 * Reads the band's mode; the listener gets an AhsMode.
 */
public class AhsModeProfile extends AhsProfile {

    public AhsModeProfile() {
        super("AHS Mode", AhsHelper.characteristic0208, new AhsModeFactory());
    }

    public final void requestReadAccessoryMode(ReadRequestResponseListener listener) throws IOException {
        read(listener);
    }
}
