/*
 * Checks the DFU control point values. Commands write an operation code byte with an optional
 * value, low byte first. Image size and CRC write their numbers low byte first. Responses are read
 * into operation, request and value fields. Truncated responses and data packets over 20 bytes are
 * refused with BleSerializationFailedException.
 */
package com.velnenor.smartwear.ble.values.characteristic.dfuv610;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DfuValuesTest {

    @Test
    public void writesCommandsAndReadsResponses() throws Exception {
        assertArrayEquals(new byte[]{1, 4},
                new DfuControlPointCommand(DfuOperationCode.START_DFU, DfuImageType.APPLICATION.value).toByteArray());
        // 10 takes two bytes, low byte first.
        assertArrayEquals(new byte[]{8, 10, 0},
                new DfuControlPointCommand(DfuOperationCode.PACKET_RECEIPT_NOTIFICATION_REQUEST, 10).toByteArray());
        // With no value, only the operation code byte is written.
        assertArrayEquals(new byte[]{4}, new DfuControlPointCommand(DfuOperationCode.VALIDATE_FIRMWARE_IMAGE).toByteArray());
        // The size is written as three four-byte fields, low byte first; 1000 is 0x03E8.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xE8, 0x03, 0, 0},
                new DfuImageSize(0, 0, 1000).toByteArray());
        assertArrayEquals(new byte[]{(byte) 0xEF, (byte) 0xBE}, new DfuImageCrc(0xBEEF).toByteArray());

        DfuControlPointResponseFactory factory = new DfuControlPointResponseFactory();
        byte[] startDone = {0x10, 0x01, 0x01};
        DfuControlPointResponse response = (DfuControlPointResponse) factory.createSerializableForValue(startDone);
        assertEquals(DfuOperationCode.RESPONSE_CODE, response.operationCode);
        assertEquals(DfuOperationCode.START_DFU, response.requestOperationCode);
        // The request byte 1 matches the START_DFU command above, and the value 1 maps to SUCCESS.
        assertEquals(DfuResponseCode.SUCCESS, DfuResponseCode.fromInt(response.value));
        assertArrayEquals(startDone, response.toByteArray());

        byte[] receipt = {0x11, 0x14, 0x01, 0, 0};
        response = (DfuControlPointResponse) factory.createSerializableForValue(receipt);
        assertEquals(DfuOperationCode.PACKET_RECEIPT_NOTIFICATION, response.operationCode);
        // The four bytes 0x14 0x01 0 0, read low byte first, give 276.
        assertEquals(276, response.value);
        assertArrayEquals(receipt, response.toByteArray());

        // Each value is cut short: a bare code, a response without its value, and a receipt
        // without its full value.
        for (byte[] malformed : new byte[][]{{0x01}, {0x10, 0x01}, {0x11, 0x14}}) {
            try {
                factory.createSerializableForValue(malformed);
                fail("malformed response accepted");
            } catch (BleSerializationFailedException expected) {
            }
        }
        try {
            new DfuImageData(new byte[21]);
            fail("packet above 20 bytes accepted");
        } catch (BleSerializationFailedException expected) {
        }
    }
}
