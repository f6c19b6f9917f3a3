package com.velnenor.smartwear.ble.base.profile;

/**
 * Status of a BLE profile.
 */
public enum BleProfileStatus {
    /** Status ok. */
    OK,
    /** Status not ok, UUIDs are missing. */
    MISSING_UUID,
}
