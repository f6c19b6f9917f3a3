/*
 * Handles button and mode events pushed by the accessory, casting each event by its code. A button
 * press acts only while the shared featureState holds the CALL filter level and the stored call
 * state is still INCOMING. A mode event copies the reported mode into featureState.accessoryMode,
 * the field ReadModeResponseListener also fills.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventButton;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventMode;
import com.velnenor.smartwear.call.CallState;

final class AhsEventListener implements AhsEventProfile.EventListener {

    final GetNotifiedFeatureBridge bridge;

    AhsEventListener(GetNotifiedFeatureBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onChange(Object data) {

        final AhsEvent ahsEvent = (AhsEvent) data;

        switch (ahsEvent.getCode()) {
            case BUTTON:
                final AhsEventButton eventButton = (AhsEventButton) ahsEvent;

                // CallStatusListener sets CALL on an incoming call and NORMAL when it ends, and
                // NotificationsChangeListener sets IMPORTANT, so presses at any level other than
                // CALL fall to default and do nothing.
                switch (this.bridge.featureState.minNotificationType) {
                    default:
                        break;
                    case CALL:
                        // A button press during an incoming call silences the ringer
                        if (this.bridge.featureState.callStatus.state == CallState.INCOMING) {
                            this.bridge.analyticsController.addBatchEvent("getnotified", "call",
                                    "mute");
                            this.bridge.callController.ringSilencer.silenceRing();
                        }
                        break;
                }
                break;
            case MODE:
                final AhsEventMode eventMode = (AhsEventMode) ahsEvent;
                this.bridge.featureState.accessoryMode = eventMode.mode;
                break;
            default:
                // Do nothing
                break;
        }
    }
}
