package com.velnenor.smartwear.ble.scanning;

/**
 * This callback interface is used by BleScanner clients.
 *
 */
public interface BleScanner$BleScannerCallback {

    /**
     * Called when a scanned device matches the scan target.
     *
     * @param device The device that was scanned.
     */
    void onDeviceFound(BleDevice device);

    /**
     * Called when the scan is cancelled or times out, or when the target is replaced during a
     * scan.
     */
    void onCancel();
}
