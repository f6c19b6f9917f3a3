/*
 * Holds a raw Set of devices, stored as passed rather than copied.
 */
package com.velnenor.smartwear.deviceinfo.data;

import java.util.Set;

public class DeviceInfo {

    public final Set devices;

    public DeviceInfo(Set devices) {
        this.devices = devices;
    }

}
