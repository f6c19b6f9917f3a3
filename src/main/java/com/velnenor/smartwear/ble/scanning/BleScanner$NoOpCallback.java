/*
 * Implements both scanner callback methods with empty bodies, so events passed to it are dropped.
 */
package com.velnenor.smartwear.ble.scanning;

/**
 * Empty callback used while no target is set, so scan events need no null checks.
 */
final class BleScanner$NoOpCallback implements BleScanner$BleScannerCallback {
    @Override
    public final void onDeviceFound(BleDevice device) {
    }

    @Override
    public final void onCancel() {
    }
}
