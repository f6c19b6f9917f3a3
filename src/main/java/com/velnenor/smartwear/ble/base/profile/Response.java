package com.velnenor.smartwear.ble.base.profile;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;

import java.util.UUID;

public abstract class Response {
    /**
     * UUID for the characteristic that this response is for
     */
    public final UUID uuid;
    public final RequestType requestType;
    private final UUID requestUuid;
    /**
     * Payload of the response. Can be null if no payload returned.
     */
    public BleSerializable value;

    /**
     * This constructor is package-private, so only subclasses in this package can create
     * responses. The requested UUID is kept apart from uuid because the two may differ.
     */
    Response(UUID requestUuid, UUID responseUuid, RequestType requestType) {
        this.requestUuid = requestUuid;
        this.uuid = responseUuid;
        this.requestType = requestType;
    }
}
