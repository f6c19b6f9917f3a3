package com.velnenor.smartwear.ble.scanning;

/**
 * Callback executed when scan was cancelled.
 *
 */
final class BleScanner$NotifyCancelRunnable extends BleScanner$NotifyCallbackRunnable {

    /**
     * Create a callback instance.
     *
     * @param callback A valid instance with implemented Ble Scan Callbacks
     */
    public BleScanner$NotifyCancelRunnable(BleScanner$BleScannerCallback callback) {
        super(callback);
    }

    @Override
    public final void run() {
        // Runs on the executor, not the scan thread.
        this.callback.onCancel();
    }
}
