/*
 * Holds a model and unique id and turns them into a watch-type Fit Device with a fixed
 * manufacturer name.
 */
package com.velnenor.smartwear.googlefit;

import com.google.android.gms.fitness.data.Device;

public final class GoogleFitDeviceConfiguration {
    private final String uid;
    private final String model;
    private final int deviceType;

    public GoogleFitDeviceConfiguration(String model, String uid) {
        this.model = model;
        this.uid = uid;
        deviceType = Device.TYPE_WATCH;
    }

    public final Device getDevice() {
        // A new Device is created on every call.
        return new Device("Example Wearables Ltd", model, uid, deviceType);
    }
}
