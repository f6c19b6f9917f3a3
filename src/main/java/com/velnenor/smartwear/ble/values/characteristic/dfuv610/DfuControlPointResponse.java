package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * Response from the control point after sending a control point command
 * for the firmware download procedure
 */
public final class DfuControlPointResponse implements BleSerializable {

    public final DfuOperationCode operationCode;
    public final DfuOperationCode requestOperationCode;
    /**
     * For RESPONSE_CODE this holds the uint8 status byte; for PACKET_RECEIPT_NOTIFICATION it holds
     * a uint32 byte count cast to int, which turns negative above 2^31-1.
     */
    public final int value;

    /**
     * Creates a new DfuControlPointResponse object from the given byte array.
     * @param data  Data received on the control point,
     *              interpreted as response to a prior control point command
     * @throws BleSerializationFailedException If the data could not be used for creating the response object
     */
    public DfuControlPointResponse(byte[] data) throws BleSerializationFailedException {
        ValueReader reader = new ValueReader(data);
        this.operationCode = DfuOperationCode.fromInt(reader.readUint8());
        // Only the two codes a device sends back are accepted; any command code received here is
        // treated as a malformed response.
        if (DfuOperationCode.RESPONSE_CODE.equals(this.operationCode)) {
            this.requestOperationCode = DfuOperationCode.fromInt(reader.readUint8());
            this.value = reader.readUint8();
        } else if (DfuOperationCode.PACKET_RECEIPT_NOTIFICATION.equals(this.operationCode)) {
            // A receipt notification carries no request code, so it is tied to the request that
            // enabled it.
            this.requestOperationCode = DfuOperationCode.PACKET_RECEIPT_NOTIFICATION_REQUEST;
            this.value = (int)reader.readInt(IntFormat.UINT32);
        } else {
            throw new BleSerializationFailedException("Received invalid operation code as control point response");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = new ValueWriter();
        writer.appendUint8(this.operationCode.code);
        // These branches mirror the constructor so that a parsed response re-serializes to the
        // same bytes.
        if (DfuOperationCode.RESPONSE_CODE.equals(this.operationCode)) {
            writer.appendUint8(this.requestOperationCode.code);
            writer.appendUint8(this.value);
        } else if (DfuOperationCode.PACKET_RECEIPT_NOTIFICATION.equals(this.operationCode)) {
            writer.appendUint32(this.value);
        }
        return writer.toByteArray();
    }
    
}
