/*
 * Connects the accessory's tap events and remote mode to a remote control controller, and reports
 * phone call state to that controller. enable() marks remote control available, subscribes to
 * settings and call status changes, and applies the controller's current enabled state. disable()
 * removes those subscriptions and marks remote control unavailable. Applying the enabled state
 * happens in enableRemoteControl, which subscribes or unsubscribes the tap listener and writes
 * remote mode on or off to the accessory's control point, so taps reach the controller only while
 * the tap listener is subscribed.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.AccessoryTapEvent;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlSettings;
import com.velnenor.smartwear.ble.base.profile.NotificationRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsControlPointProfile;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPointWithValue;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEvent;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventTap;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventTap$Type;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.call.CallState;
import com.velnenor.smartwear.call.CallStatus;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;

import java.io.IOException;

/**
 * Bridge between remote control controller and profiles
 */
public class RemoteControlFeatureBridge implements AccessoryFeatureBridge {

    private static final Class selfClass = RemoteControlFeatureBridge.class;
    private final AhsEventProfile eventProfile;
    final RemoteControlController controller;
    private final AhsControlPointProfile controlPointProfile;
    private final CallController callController;

    /**
     * Maps single, double and triple taps to AccessoryTapEvent types and passes each one to the
     * controller. Other event codes and other tap types produce no call.
     */
    private final AhsEventProfile.EventListener<AhsEvent> tapListener = new AhsEventProfile.EventListener<AhsEvent>() {
        @Override
        public void onChange(AhsEvent event) {
            if (event.getCode() == AhsEvent.Code.TAP) {
                // The cast relies on any event with the TAP code being an AhsEventTap.
                AhsEventTap$Type type = ((AhsEventTap) event).type;
                AccessoryTapEvent.Type eventType = null;

                switch (type) {
                    case SINGLE:
                        eventType = AccessoryTapEvent.Type.SINGLE;
                        break;
                    case DOUBLE:
                        eventType = AccessoryTapEvent.Type.DOUBLE;
                        break;
                    case TRIPLE:
                        eventType = AccessoryTapEvent.Type.TRIPLE;
                        break;
                    default:
                        // other tap types are ignored
                        break;
                }

                // eventType is still null only for tap types the switch does not map, and this
                // check drops exactly those.
                AccessoryTapEvent tapEvent = eventType != null ? new AccessoryTapEvent(eventType) : null;
                if (tapEvent != null) {
                    controller.onAccessoryTap(tapEvent);
                }
            }
        }
    };

    /**
     * The argument carries nothing, so the current flag is read again from controller.isEnabled()
     * and applied. That moves the tap subscription and rewrites remote mode on the accessory.
     */
    private final RemoteControlSettings.SettingsChangeListener settingsListener
            = new RemoteControlSettings.SettingsChangeListener() {
        @Override
        public void onChange(Void enabled) {
            enableRemoteControl(controller.isEnabled());
        }
    };

    /**
     * Reduces the call status to one flag for the controller: true when the state is IDLE, false
     * for every other call state.
     */
    private final ChangeListener<CallStatus> callStateListener = new ChangeListener<CallStatus>() {
        @Override
        public void onChange(CallStatus status) {
            if (status.state == CallState.IDLE) {
                controller.onCallStateChange(true);
            } else {
                controller.onCallStateChange(false);
            }
        }
    };

    public RemoteControlFeatureBridge(
            RemoteControlController controller,
            AhsEventProfile eventProfile,
            AhsControlPointProfile controlPointProfile,
            CallController callController
    ) {
        this.eventProfile = eventProfile;
        this.controller = controller;
        this.controlPointProfile = controlPointProfile;
        this.callController = callController;
    }

    /**
     * The settings listener is registered before the current state is applied, so any later
     * setting change runs enableRemoteControl again.
     */
    @Override
    public final void enable() {
        controller.setRemoteControlAvailable(true);
        controller.registerChangeListener(settingsListener);
        enableRemoteControl(controller.isEnabled());
        callController.registerListener(callStateListener);
    }

    /**
     * Unsubscribes the tap listener directly rather than through enableRemoteControl, so no remote
     * mode write is sent to the accessory on disable.
     */
    @Override
    public final void disable() {
        controller.unregisterChangeListener(settingsListener);
        controller.setRemoteControlAvailable(false);
        eventProfile.unregisterEventListener(AhsEvent.Code.TAP, tapListener);
        callController.unregisterListener(callStateListener);
    }

    /**
     * Registration errors are caught on their own, so the control point write below still runs
     * when subscribing or unsubscribing fails.
     */
    final void enableRemoteControl(final boolean enable) {
        try {
            if (enable) {
                eventProfile.registerEventListener(new NotificationRequestResponseListener() {
                    @Override
                    public void onNotificationRegistered() {
                    }
                }, AhsEvent.Code.TAP, tapListener);
            } else {
                eventProfile.unregisterEventListener(AhsEvent.Code.TAP, tapListener);
            }
        } catch (IOException e) {
            // registration failures are ignored
        }

        // Remote mode takes 1 for on and 0 for off; for example, enable=true sends
        // ENABLE_DISABLE_REMOTE_MODE with value 1.
        final int value = enable ? 1 : 0;

        final AhsControlPointWithValue controlPointCmd = new AhsControlPointWithValue(
                AhsControlPoint.CommandCode.ENABLE_DISABLE_REMOTE_MODE,
                value);

        try {
            controlPointProfile.requestWriteControlPointCommand(
                    new WriteRequestResponseListener() {
                        @Override
                        public void onResponse(boolean success) {
                            // the write result is not acted upon
                        }
                    },
                    controlPointCmd
            );
        } catch (IOException e) {
            // write failures are ignored
        }
    }
}
