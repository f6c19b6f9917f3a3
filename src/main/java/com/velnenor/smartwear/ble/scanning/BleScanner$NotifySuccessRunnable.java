package com.velnenor.smartwear.ble.scanning;

/**
 * Callback executed when ble device found.
 *
 */
final class BleScanner$NotifySuccessRunnable extends BleScanner$NotifyCallbackRunnable {

    /**
     * Create a callback instance.
     *
     * @param device Bluetooth device that was scanned
     * @param callback A valid instance with implemented Ble Scan Callbacks
     */
    public BleScanner$NotifySuccessRunnable(BleDevice device, BleScanner$BleScannerCallback callback) {
        super(device, callback);
    }

    @Override
    public final void run() {
        // Device is the one matched at scan time; its rssi is that reading.
        this.callback.onDeviceFound(this.device);
    }
}
