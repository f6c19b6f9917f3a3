package com.velnenor.smartwear.fota;

/**
 * FOTA state values.
 */
public enum FotaState {
    /**
     * FOTA is currently not running.
     */
    FOTA_NOT_RUNNING,
    /**
     * A new FOTA is available.
     */
    FOTA_NEW_FIRMWARE_AVAILABLE,
    /**
     * The API is preparing to transfer FOTA image to the accessory.
     */
    FOTA_PREPARING_TO_TRANSFER,
    /**
     * FOTA image is currently being transferred to the accessory.
     */
    FOTA_TRANSFERRING,
    /**
     * The API is validating FOTA image on the accessory.
     */
    FOTA_VALIDATING_IMAGE,
    /**
     * The FOTA is complete.
     */
    FOTA_COMPLETE,
    /**
     * The FOTA failed (with an error).
     */
    FOTA_FAILED,
}
