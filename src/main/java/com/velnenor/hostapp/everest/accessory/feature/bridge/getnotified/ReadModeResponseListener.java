/*
 * Stores the accessory mode read during enable in featureState.accessoryMode, only on a successful
 * read with data; otherwise the previous mode stays until a MODE event arrives.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AhsMode;

final class ReadModeResponseListener implements ReadRequestResponseListener {

    final GetNotifiedFeatureBridge bridge;

    ReadModeResponseListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onResponse(boolean isSuccess, Object data) {

        final AhsMode ahsMode = (AhsMode) data;
        if (isSuccess && ahsMode != null) {
            this.bridge.featureState.accessoryMode = ahsMode.mode;
        }
    }
}
