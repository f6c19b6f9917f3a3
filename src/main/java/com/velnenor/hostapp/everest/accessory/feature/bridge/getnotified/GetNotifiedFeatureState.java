/*
 * Holds the mutable state the Get Notified bridge consults before sending to the accessory: the
 * minimum notification rank, the current call status and the last accessory mode.
 * isAllowedToNotify combines these with the two controllers' live settings, which are queried on
 * every call rather than cached. Nothing in this class changes the fields after construction.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.values.characteristic.ahs.mode.AccessoryMode;
import com.velnenor.smartwear.call.CallState;
import com.velnenor.smartwear.call.CallStatus;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;

/**
 * What the Get Notified bridge may send to the accessory right now.
 */
final class GetNotifiedFeatureState {

    /** Ordered by rank: a notification is sent only if its type ranks at least minNotificationType. */
    enum NotificationType {
        /**
         * Declaration order is the ranking compareTo uses, so reordering the constants changes
         * which types pass; with minimum IMPORTANT, NORMAL ranks below and is refused while CALL
         * passes.
         */
        NORMAL, IMPORTANT, CALL
    }

    private final DoNotDisturbController doNotDisturbController;
    private final GetNotifiedController getNotifiedController;

    NotificationType minNotificationType = NotificationType.NORMAL;
    /**
     * Starts as an idle call status.
     */
    CallStatus callStatus = new CallStatus(CallState.IDLE, null);
    /** Last mode read from or reported by the accessory; null until known. */
    AccessoryMode accessoryMode;

    GetNotifiedFeatureState(DoNotDisturbController doNotDisturbController,
                            GetNotifiedController getNotifiedController) {
        this.doNotDisturbController = doNotDisturbController;
        this.getNotifiedController = getNotifiedController;
    }

    /**
     * False while Get Notified is off, do not disturb is active, or the accessory is measuring heart
     * rate; otherwise true when the type ranks at least the current minimum (during an incoming call
     * only CALL does).
     */
    boolean isAllowedToNotify(NotificationType type) {
        // The checks short-circuit in order, so do not disturb is not queried while Get Notified
        // is off; a null accessoryMode is not MANUAL_HR, so notifying is allowed before the mode
        // is known.
        if (!getNotifiedController.isGetNotifiedEnabled()
                || doNotDisturbController.isDoNotDisturbActive()
                || accessoryMode == AccessoryMode.MANUAL_HR) {
            return false;
        }
        return type.compareTo(minNotificationType) >= 0;
    }
}
