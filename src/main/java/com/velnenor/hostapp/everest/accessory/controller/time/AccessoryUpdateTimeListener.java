package com.velnenor.hostapp.everest.accessory.controller.time;

/**
 * Interface to implement when a request to get an updated accessory time has been done.
 */
public interface AccessoryUpdateTimeListener {
    /**
     * Called once the time has been updated or not.
     *
     * @param success Set to true when the time sync was successful, false otherwise.
     */
    void onTimeUpdated(boolean success);
}
