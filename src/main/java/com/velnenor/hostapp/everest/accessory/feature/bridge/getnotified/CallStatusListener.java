package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.call.CallState;
import com.velnenor.smartwear.call.CallStatus;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Turns phone call state into accessory call alerts; events are ignored while the call preference
 * is off, except IDLE, so a ringing alert can still be stopped.
 */
final class CallStatusListener implements ChangeListener {

    final GetNotifiedFeatureBridge bridge;

    CallStatusListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onChange(Object data) {
        final CallStatus status = (CallStatus) data;

        if (this.bridge.callController.isCallPreferenceEnabled()
                || status.state == CallState.IDLE) {

            // Set notification type for filter next notification when it's an incoming call
            if (status.state == CallState.INCOMING) {
                // Set before the isAllowedToNotify check, so the check sees CALL as the minimum
                // type.
                this.bridge.featureState.minNotificationType
                        = GetNotifiedFeatureState.NotificationType.CALL;
            }

            if (status.state == CallState.INCOMING
                    && this.bridge.featureState.isAllowedToNotify(
                    GetNotifiedFeatureState.NotificationType.CALL)) {

                this.bridge.requestWriteNotification(
                        this.bridge.notificationPatterns.incomingCallPattern);
                this.bridge.analyticsController.addBatchEvent("getnotified", "call", "incoming");
            } else if (this.bridge.featureState.callStatus.state == CallState.INCOMING) {

                // Clean notification type filter for the next notification when is not an incoming
                // call state and previous state was an incoming call
                this.bridge.featureState.minNotificationType
                        = GetNotifiedFeatureState.NotificationType.NORMAL;

                // In this case the notification needs stopping
                this.bridge.requestWriteNotification(
                        this.bridge.notificationPatterns.silentPattern);

                this.bridge.callController.ringSilencer.restorePreviousRingerMode();
            }

            this.bridge.featureState.callStatus = status;
        }
    }
}
