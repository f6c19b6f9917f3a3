/*
 * Receives the result of each notification write made through requestWriteNotification and takes
 * no action on either outcome.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;

final class NotificationWriteResponseListener implements WriteRequestResponseListener {

    final GetNotifiedFeatureBridge bridge;

    NotificationWriteResponseListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onResponse(boolean isSuccess) {
        // Nothing to do on response
    }
}
