/*
 * Write-only control point profile: passing a null factory makes AhsProfile register the
 * characteristic with no parser, so it can be written but not read.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;

import java.io.IOException;

/**
 * Sends commands to the band's control point, a characteristic that is only written.
 */
public class AhsControlPointProfile extends AhsProfile {

    public AhsControlPointProfile() {
        super("AHS Control Point", AhsHelper.characteristic0202, null);
    }

    public final void requestWriteControlPointCommand(WriteRequestResponseListener listener,
            AhsControlPoint command) throws IOException {
        // Hands the command to AhsProfile.write unchanged; the listener learns only success or
        // failure, never the error code.
        write(listener, command);
    }
}
