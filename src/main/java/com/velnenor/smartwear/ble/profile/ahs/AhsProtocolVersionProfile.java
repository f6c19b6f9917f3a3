/*
 * Reads one characteristic and overrides toResult so the listener receives the version number
 * itself instead of the parsed value object.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsProtocolVersion;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsProtocolVersionFactory;

import java.io.IOException;

/**
 * Reads the version of the protocol the band speaks.
 */
public class AhsProtocolVersionProfile extends AhsProfile {

    public AhsProtocolVersionProfile() {
        super("AHS Protocol Version", AhsHelper.characteristic0209, new AhsProtocolVersionFactory());
    }

    /**
     * The listener gets the version as an Integer.
     */
    public final void requestReadProtocolVersion(ReadRequestResponseListener<Integer> listener)
            throws IOException {
        read(listener);
    }

    @Override
    final Object toResult(BleSerializable value) {
        // Called only on a successful read; a failed read skips this cast to AhsProtocolVersion
        // and gives the listener null.
        return ((AhsProtocolVersion) value).mVersion;
    }
}
