package com.velnenor.smartwear.ble.base.profile;

/**
 * Profile manager listener.
 *
 */
public interface OnProfileConnectionChangeListener {

    /**
     * Called when profile is set to connected.
     *
     * @param profile Profile that was connected.
     * @param status {@link BleProfileStatus}
     */
    void onProfileConnected(BleProfile profile, BleProfileStatus status);

    /**
     * Called when profile is set to disconnected.
     *
     * @param profile Profile that was disconnected.
     */
    void onProfileDisconnected(BleProfile profile);
}
