package com.velnenor.smartwear.ble.scanning;

/**
 * Base class for callbacks.
 *
 */
abstract class BleScanner$NotifyCallbackRunnable implements Runnable {

    protected final BleDevice device;
    protected final BleScanner$BleScannerCallback callback;

    /**
     * Create a callback instance.
     *
     * @param device The device that was scanned (if existent) or scan request cancelled.
     * @param callback A valid instance with implemented Ble Scan Callbacks
     */
    public BleScanner$NotifyCallbackRunnable(BleDevice device, BleScanner$BleScannerCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    public BleScanner$NotifyCallbackRunnable(BleScanner$BleScannerCallback callback) {
        // Cancel notices carry no device, so device stays null.
        this(null, callback);
    }
}
