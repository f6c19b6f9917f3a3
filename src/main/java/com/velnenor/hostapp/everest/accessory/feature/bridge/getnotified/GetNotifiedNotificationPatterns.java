/*
 * Builds the notification payloads this app writes to the accessory, each an AhsNotification of a
 * category, one vibration action and a list of led actions. The three patterns are made once per
 * instance, while the static helpers return new actions on every call, and
 * getNotificationLedPattern adds a caller-chosen colour. Builder settings not set here keep the
 * builder's defaults.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified;

import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsLedAction;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsLedAction$Builder;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsNotification$NotificationCategory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsVibrationAction;
import com.velnenor.smartwear.ble.values.characteristic.ahs.notification.AhsVibrationAction$Builder;

import java.util.ArrayList;
import java.util.List;

/**
 * The vibration and led patterns written to the accessory for notifications, incoming calls and
 * for silencing it.
 */
public final class GetNotifiedNotificationPatterns {

    /** One vibration with the default leds, for a phone notification. */
    public final AhsNotification defaultPattern = new AhsNotification(
            AhsNotification$NotificationCategory.GENERAL_NOTIFICATION,
            getDefaultNotificationVibrationPattern(), getDefaultNotificationLedPattern());

    /** A looping vibration and led blink that lasts until the silent pattern is written. */
    public final AhsNotification incomingCallPattern;

    /** Vibration and leds off; stops any ongoing output on the accessory. */
    public final AhsNotification silentPattern;

    public GetNotifiedNotificationPatterns() {
        AhsVibrationAction$Builder callVibration = new AhsVibrationAction$Builder();
        // Set as a field rather than through a setter; no on or off duration is given, so the
        // builder defaults set the rhythm.
        callVibration.looping = true;
        List<AhsLedAction> callLeds = new ArrayList<>();
        // Only the repeat count is set on the call led; colour and timing come from the builder
        // defaults.
        callLeds.add(new AhsLedAction$Builder().setRepeatCount(63).build());
        incomingCallPattern = new AhsNotification(AhsNotification$NotificationCategory.INCOMING_CALL,
                callVibration.build(), callLeds);

        AhsVibrationAction$Builder noVibration = new AhsVibrationAction$Builder();
        noVibration.enabled = false;
        AhsLedAction$Builder noLed = new AhsLedAction$Builder();
        noLed.enabled = false;
        List<AhsLedAction> noLeds = new ArrayList<>();
        // The led list carries one disabled action rather than being empty.
        noLeds.add(noLed.build());
        // Uses the general category, not the incoming-call one, even when written to end the call
        // pattern.
        silentPattern = new AhsNotification(AhsNotification$NotificationCategory.GENERAL_NOTIFICATION,
                noVibration.build(), noLeds);
    }

    /** A single vibration of half a second. */
    public static AhsVibrationAction getDefaultNotificationVibrationPattern() {
        // Each call builds a new action, so defaultPattern and other callers never share one
        // instance.
        return new AhsVibrationAction$Builder().setOnDuration(500).setOffDuration(0).build();
    }

    /** Three white blinks. */
    public static List<AhsLedAction> getDefaultNotificationLedPattern() {
        List<AhsLedAction> leds = new ArrayList<>();
        // A new list on each call, so a caller may add to it without changing any other pattern.
        leds.add(new AhsLedAction$Builder().setRepeatCount(3).build());
        return leds;
    }

    /** Three blinks in the notification's own led colour. */
    public static AhsLedAction getNotificationLedPattern(int argb) {
        // Returns a single action, not a list, so callers wrap it themselves; the colour is taken
        // as packed ARGB.
        return new AhsLedAction$Builder().setColor(argb).setRepeatCount(3).build();
    }
}
