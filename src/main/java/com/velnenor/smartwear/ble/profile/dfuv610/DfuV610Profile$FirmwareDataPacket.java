/*
 * One firmware read result: the bytes plus a status (0 data, 1 end, -1 failure).
 */
package com.velnenor.smartwear.ble.profile.dfuv610;

final class DfuV610Profile$FirmwareDataPacket {

    byte[] data;

    int status;

    public DfuV610Profile$FirmwareDataPacket(byte[] data, int status) {
        this.data = data;
        this.status = status;
    }
}
