package com.velnenor.hostapp.everest.accessory.controller.factoryreset;

/**
 * API on the remote device that can be invoked by the factory reset controller.
 */
public interface RemoteDeviceFacade {

    /**
     * Callback for the outcome of a request to the remote device.
     */
    interface RemoteDeviceCallback {
        /**
         * The request succeeded.
         */
        void onSuccess();

        /**
         * The request failed.
         */
        void onFail();
    }

    /**
     * Sends a factory reset request to the {@link RemoteDeviceFacade}. The callback's
     * onSuccess or onFail will be notified when the request is done.
     *
     * @param listener the listener to notify on action done.
     */
    void factoryReset(RemoteDeviceCallback listener);
}
