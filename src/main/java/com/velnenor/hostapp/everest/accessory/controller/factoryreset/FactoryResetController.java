package com.velnenor.hostapp.everest.accessory.controller.factoryreset;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Controller for factory reset.
 */
public final class FactoryResetController {

    /**
     * A callback with the possible outcomes of a factory reset request.
     */
    public interface FactoryResetCallback {
        /**
         * Called when factory reset was successfully invoked on the remote device.
         */
        void onSuccess();

        /**
         * Called when factory reset failed on the remote device.
         */
        void onFail();
    }

    /**
     * A change notifier for listening to enabled change events.
     */
    public final ChangeNotifier enabledNotifier = new ChangeNotifier();

    /**
     * A remote device facade to access the underlying factory reset functionality.
     */
    public RemoteDeviceFacade remoteDevice;

    /**
     * Returns true if factoryReset is enabled, otherwise false.
     *
     * @return true if enabled, otherwise false.
     */
    public boolean isEnabled() {
        // Enabled means only that a facade has been set; passing null to setRemoteDevice disables
        // factory reset.
        return remoteDevice != null;
    }

    /**
     * Sets the remote device facade
     *
     * @param remoteDevice the facade to set.
     * @see {@link #isEnabled()}
     */
    public void setRemoteDevice(RemoteDeviceFacade remoteDevice) {
        this.remoteDevice = remoteDevice;
        // Listeners get the new enabled state after the field is assigned, so a listener calling
        // isEnabled sees the same value.
        enabledNotifier.notifyChange(isEnabled());
    }

    /**
     * Callback adapter, used to adapt higher level callbacks to the RemoteDeviceFacade layer.
     */
    static final class RemoteDeviceCallbackAdapter implements RemoteDeviceFacade.RemoteDeviceCallback {

        /**
         * The controller to adapt callbacks for.
         */
        final FactoryResetController controller;

        /**
         * The callback which should be adapted to the controller.
         */
        final FactoryResetCallback callback;

        /**
         * Constructor.
         */
        RemoteDeviceCallbackAdapter(FactoryResetController controller, FactoryResetCallback callback) {
            // The controller reference is kept but not used by either callback below.
            this.controller = controller;
            this.callback = callback;
        }

        /**
         * Reset request was successful on the RemoteDevice.
         */
        @Override
        public void onSuccess() {
            // Both outcomes are forwarded unchanged to the higher level callback, which must not
            // be null.
            callback.onSuccess();
        }

        /**
         * Reset request failed on the RemoteDevice.
         */
        @Override
        public void onFail() {
            callback.onFail();
        }
    }
}
