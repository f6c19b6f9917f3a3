package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Response codes defined for the Device Firmware Update procedure.
 */
public enum DfuResponseCode {
    SUCCESS                (0x01),
    INVALID_STATE          (0x02),
    NOT_SUPPORTED          (0x03),
    /**
     * DfuResponseCode values start at 1, and a byte of 0 or anything above 6 makes fromInt throw.
     */
    DATE_SIZE_EXCEEDS_LIMIT(0x04),
    CRC_ERROR              (0x05),
    OPERATION_FAILED       (0x06);

    private final int code;

    /* Private constructor. */
    DfuResponseCode(final int code) {
        this.code = code;
    }

    /**
     * @param  responseCode The enum value to search for.
     * @return              The matching response code enum value or throws BleSerializationFailedException if no match.
     */
    public static DfuResponseCode fromInt(final int responseCode) throws BleSerializationFailedException {
        // Unknown codes throw instead of returning null, so callers must handle
        // BleSerializationFailedException.
        for (DfuResponseCode responseCodeEnum : DfuResponseCode.values()) {
            if (responseCodeEnum.code == responseCode) {
                return responseCodeEnum;
            }
        }
        throw new BleSerializationFailedException("No response code for " + responseCode);
    }
}
