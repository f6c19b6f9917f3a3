/*
 * Keeps the analytics object's hardwareVersion in step with device info changes, and the status
 * listener attaches that value to each pushed duration. Each change scans every part in the info
 * and copies the version of the entry whose name equals the Hardware part's name.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.text.TextUtils;

import com.velnenor.hostapp.everest.accessory.feature.bridge.DeviceInfoFeatureBridge$DevicePart;
import com.velnenor.smartwear.deviceinfo.DeviceInfoListener;
import com.velnenor.smartwear.deviceinfo.data.DeviceInfo;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;

import java.util.Set;

public final class FotaTimingAnalytics$HardwareVersionListener implements DeviceInfoListener {
    final FotaTimingAnalytics analytics;

    public FotaTimingAnalytics$HardwareVersionListener(FotaTimingAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onChange(Object obj) {
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        if (deviceInfo != null) {
            // The set is cast unchecked; if several Hardware entries are present, the last one
            // reached in iteration wins.
            for (DevicePartVersion partVersion : (Set<DevicePartVersion>) deviceInfo.devices) {
                // Only a non-empty Hardware entry updates the version, so the last known value
                // survives info without one. A null DeviceInfo is ignored.
                if (TextUtils.equals(DeviceInfoFeatureBridge$DevicePart.Hardware.name(), partVersion.name) && !TextUtils.isEmpty(partVersion.version)) {
                    this.analytics.hardwareVersion = partVersion.version;
                }
            }
        }
    }
}
