/*
 * Runs when the accessory confirms the BUTTON event registration made in enable. Only then does it
 * register the call status listener, start incoming call listening and make the bridge the
 * controller's notification provider, so call handling waits on that confirmation.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.getnotified.GetNotifiedController;

final class NotificationRegisteredListener implements NotificationRequestResponseListener {

    final GetNotifiedFeatureBridge bridge;

    NotificationRegisteredListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onNotificationRegistered() {
        this.bridge.callController.registerListener(this.bridge.callStatusListener);
        this.bridge.callController.statusProvider.registerIncomingListener();

        final GetNotifiedController controller = this.bridge.getNotifiedController;
        if (this.bridge == null) {
            throw new IllegalArgumentException("notificationProvider == null");
        }
        controller.notificationProvider = this.bridge;
    }
}
