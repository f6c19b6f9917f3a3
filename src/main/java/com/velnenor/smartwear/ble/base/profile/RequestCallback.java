package com.velnenor.smartwear.ble.base.profile;

/**
 * BLE request callback generating generic responses.
 *
 */
public interface RequestCallback {

    /**
     * Request was completed without errors.
     *
     * @param response {@link Response} object.
     */
    void onRequestComplete(final Response response);

    /**
     * The request failed.
     *
     * @param response {@link Response} object.
     * @param reason {@link RequestErrorCode}
     */
    void onRequestFailed(final Response response, final RequestErrorCode reason);

}
