/*
 * DeviceInfo preset with an empty TreeSet, which keeps any added devices sorted.
 */
package com.velnenor.smartwear.deviceinfo.data;

import java.util.TreeSet;

public final class UnknownDeviceInfo extends DeviceInfo {

    public UnknownDeviceInfo() {
        super(new TreeSet());
    }

}
