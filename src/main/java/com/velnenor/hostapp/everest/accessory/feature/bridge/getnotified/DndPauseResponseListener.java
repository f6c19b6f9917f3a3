/*
 * Receives the write result of the all-off setting sent by pauseDoNotDisturb; it keeps the bridge
 * and the written setting but takes no action on success or failure.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsDndSetting;

final class DndPauseResponseListener implements WriteRequestResponseListener {

    final GetNotifiedFeatureBridge bridge;
    final AhsDndSetting setting;

    DndPauseResponseListener(GetNotifiedFeatureBridge bridge, final AhsDndSetting setting) {
        this.bridge = bridge;
        this.setting = setting;
    }

    @Override
    public final void onResponse(boolean isSuccess) {
        // Nothing to do on response
    }
}
