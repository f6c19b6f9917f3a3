package com.velnenor.smartwear.ble.base.profile.exception;

import java.util.Locale;
import java.util.UUID;

/**
 * Exception for when a BLE Response is provided for an incorrect request.
 */
public final class BleInvalidRequestResponseException extends Exception {
    public BleInvalidRequestResponseException(UUID requestUuid, UUID responseUuid) {
        // Locale.UK keeps formatting independent of the device locale. Either UUID may be null and
        // is then printed as "null".
        super(String.format(Locale.UK,
                "Invalid request response, expected response for UUID %s, received response for UUID %s",
                requestUuid, responseUuid));
    }
}
