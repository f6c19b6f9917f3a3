package com.velnenor.smartwear.ble.base.profile;

import java.util.UUID;

/**
 * A {@link Response} object representing the response to a {@link CharacteristicRequest}.
 *
 */
public final class CharacteristicResponse extends Response {

    /* package */ CharacteristicResponse(final UUID characteristicUuid, final UUID serviceUuid,
            final RequestType requestType) {
        // The constructor takes the characteristic UUID first but the superclass takes the service
        // UUID first, so the two are swapped here on purpose.
        super(serviceUuid, characteristicUuid, requestType);
    }
}
