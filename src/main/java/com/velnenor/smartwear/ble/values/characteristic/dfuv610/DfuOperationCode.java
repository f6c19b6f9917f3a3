package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

/**
 * Operation codes defined for the Device Firmware Update procedure.
 */
public enum DfuOperationCode {
    START_DFU                             (0x01),
    RECEIVE_INITIALIZATION                (0x02),
    RECEIVE_FIRMWARE_IMAGE                (0x03),
    VALIDATE_FIRMWARE_IMAGE               (0x04),
    ACTIVATE_AND_RESET                    (0x05),
    RESET_SYSTEM                          (0x06),
    REPORT_RECEIVED_IMAGE_SIZE            (0x07),
    PACKET_RECEIPT_NOTIFICATION_REQUEST   (0x08),
    /**
     * Codes 0x10 and above are only received from the device, as DfuControlPointResponse parses
     * them.
     */
    RESPONSE_CODE                         (0x10),
    PACKET_RECEIPT_NOTIFICATION           (0x11);

    final int code;

    /* Private constructor. */
    DfuOperationCode(final int code) {
        this.code = code;
    }

    /**
     * @param  dfuOpCode The enum value to search for.
     * @return           The matching operation code enum value or throws BleSerializationFailedException if no match.
     */
    public static DfuOperationCode fromInt(final int dfuOpCode) throws BleSerializationFailedException {
        // Linear scan over ten values; an unknown byte raises a serialization exception rather
        // than returning null.
        for (DfuOperationCode dfuOpCodeEnum : DfuOperationCode.values()) {
            if (dfuOpCodeEnum.code == dfuOpCode) {
                return dfuOpCodeEnum;
            }
        }
        throw new BleSerializationFailedException("No operation code for " + dfuOpCode);
    }
}
