package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * Command to send to the Control point for firmware download procedure
 */
public final class DfuControlPointCommand implements BleSerializable {

    private final DfuOperationCode operationCode;
    /**
     * Written as uint8 for START_DFU and as uint16 for PACKET_RECEIPT_NOTIFICATION_REQUEST; it is
     * ignored for every other operation code.
     */
    private final int parameter;

    /**
     * Creates a new DfuControlPointCommand from the given operation code.
     * @param operationCode The operation code to use for this command
     */
    public DfuControlPointCommand(DfuOperationCode operationCode) {
        checkOperationCode(operationCode);
        this.operationCode = operationCode;
        // Because the parameter defaults to 0, a START_DFU command built with this constructor
        // still sends a zero parameter byte.
        this.parameter = 0x00;
    }

    /**
     * Creates a DfuControlPointCommand from the given operation code
     * and a parameter byte. This operation code is required to have a parameter.
     * 
     * The parameter is not allowed to be larger than two bytes.
     * You currently have to keep track whether to use a uint8_t or uint16_t.
     * This is required as different DfuOperationCode have different packets
     * to send across the control point.
     * @param operationCode The operation code to use for this command
     * @param parameter     The parameter (uint8_t or uint16_t) for this command
     */
    public DfuControlPointCommand(DfuOperationCode operationCode, int parameter) {
        checkOperationCode(operationCode);
        this.operationCode = operationCode;
        this.parameter = parameter;
    }

    /**
     * Helper method for any constructor.
     * Sanity checks the given operation code.
     * @param operationCode The operation code to check
     * @throws IllegalArgumentException If operationCode has a value of null
     */
    private static void checkOperationCode(DfuOperationCode operationCode) {
        if (operationCode == null) {
            throw new IllegalArgumentException("Operation code may not be null");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = new ValueWriter();
        writer.appendUint8(this.operationCode.code);
        // The payload size depends on the operation code. For example,
        // PACKET_RECEIPT_NOTIFICATION_REQUEST with parameter 10 gives three bytes: 0x08 followed
        // by the uint16 value 10.
        if (DfuOperationCode.START_DFU.equals(this.operationCode)) {
            writer.appendUint8(this.parameter);
        } else if (DfuOperationCode.PACKET_RECEIPT_NOTIFICATION_REQUEST.equals(this.operationCode)) {
            writer.appendUint16(this.parameter);
        }
        return writer.toByteArray();
    }
    
}
