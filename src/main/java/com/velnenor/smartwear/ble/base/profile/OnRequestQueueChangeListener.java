package com.velnenor.smartwear.ble.base.profile;

/**
 * Can be used to get callbacks for when the request queue changes.
 *
 */
public interface OnRequestQueueChangeListener {

    /**
     * Called when the request queue has changed.
     */
    void onRequestQueueChanged();
}
