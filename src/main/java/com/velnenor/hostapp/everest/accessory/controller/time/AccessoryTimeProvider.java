package com.velnenor.hostapp.everest.accessory.controller.time;

/**
 * Interface to be implemented by classes providing accessory time data.
 */
public interface AccessoryTimeProvider {
    /**
     * Register a time listener to get notified when the accessory time has updated.
     *
     * @param listener Listener to get notified
     */
    void registerAccessoryTimeListener(AccessoryReadTimeListener listener);

    /**
     * Unregisters a time listener.
     *
     * @param listener The listener to forget
     */
    void unregisterAccessoryTimeListener(AccessoryReadTimeListener listener);

    /**
     * Take the accessory time ASAP and notify the listener when done.
     *
     * @param listener Listener to notify when the time is done, true if success, false otherwise
     */
    void requestUpdateAccessoryTime(AccessoryUpdateTimeListener listener);
}
