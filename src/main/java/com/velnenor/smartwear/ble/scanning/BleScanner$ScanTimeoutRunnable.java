/*
 * Runnable holding its scanner, whose run only reports expiry through scanCancelled; whatever
 * schedules it decides when it fires.
 */
package com.velnenor.smartwear.ble.scanning;

final class BleScanner$ScanTimeoutRunnable implements Runnable {
    final BleScanner scanner;

    BleScanner$ScanTimeoutRunnable(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        // Timeout expiry is treated exactly like a user cancel, so the callback gets onCancel.
        scanner.scanCancelled();
    }
}
