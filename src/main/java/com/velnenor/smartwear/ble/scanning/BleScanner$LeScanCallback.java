/*
 * Adapts Android's LE scan callback to BleScanner: each scanned device becomes a BleDevice of
 * name, address and signal strength, which is handed to deviceScanned.
 */
package com.velnenor.smartwear.ble.scanning;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanner$LeScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleScanner scanner;

    BleScanner$LeScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte scanRecord[]) {
        // Scan results without a device are dropped; name may still be null and never matches a
        // name target then.
        if (device != null) {
            // The scan record bytes are not used; only name, address and rssi reach the scanner.
            BleDevice bleDevice = new BleDevice(device.getName(), device.getAddress(), rssi);
            scanner.deviceScanned(bleDevice);
        }
    }
}
