/*
 * Unchecked exception whose message states the notification limit and the UUID that was being
 * registered.
 */
package com.velnenor.smartwear.ble.base.profile.exception;

import java.util.Locale;
import java.util.UUID;

/**
 * Exception thrown when we attempt to register more notifications than we are allowed.
 */
public final class BleNotificationsExceededException extends RuntimeException {

    private static final int NUMBER_OF_POSSIBLE_BLE_NOTIFICATIONS = 4;
    /**
     * The limit is formatted into this prefix once, at class load, and each constructor appends
     * the UUID, giving "Number of possible BLE notifications (4) exceeded. Attempted to register
     * UUID: <uuid>".
     */
    private static final String message = String.format(Locale.UK,
            "Number of possible BLE notifications (%d) exceeded.",
            Integer.valueOf(NUMBER_OF_POSSIBLE_BLE_NOTIFICATIONS));

    /**
     * curUuid must be non-null because toString is called on it.
     */
    public BleNotificationsExceededException(UUID curUuid) {
        super(String.format(Locale.UK, "%s Attempted to register UUID: %s", message,
                curUuid.toString()));
    }
}
