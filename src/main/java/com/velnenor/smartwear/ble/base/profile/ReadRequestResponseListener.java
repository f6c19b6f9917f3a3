package com.velnenor.smartwear.ble.base.profile;

/**
 * Interface for a callback when data is returned from a read request.
 *
 */
public interface ReadRequestResponseListener<T> {

    /**
     * Called when a read response has been sent to the profile.
     * @param success Whether the request was successful or not.
     * @param response The object returned with the response.
     */
    void onResponse(boolean success, T response);
}
