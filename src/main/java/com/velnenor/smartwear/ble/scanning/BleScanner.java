package com.velnenor.smartwear.ble.scanning;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Use a BleScanner to scan for BLE devices.
 * <p>
 * This class encapsulates the common scan functionality. Use the instance methods to initiate
 * scans, or derive more specialized subclasses to add support for more specific scan behaviour.
 * </p>
 */
public class BleScanner {

    static final Class scannerClass = BleScanner.class;

    /**
     * A null-op callback to ease callback handling.
     */
    private static final BleScanner$BleScannerCallback noOpCallback = new BleScanner$NoOpCallback();

    private final WakefulExecutor executor;
    public boolean scanning = false;

    private final com.velnenor.smartwear.hostapp.bluetooth.BluetoothAdapter adapter;
    private String scanTarget = null;
    private List targetNames = new ArrayList();
    private BleScanner$BleScannerCallback callback = noOpCallback;
    private final Runnable scanTimeoutRunnable = new BleScanner$ScanTimeoutRunnable(this);
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BleScanner$LeScanCallback(this);


    /**
     * These parameters must be provided in order to perform BLE scans.
     * <p>
     * It is recommended to supply an executor running on a non-ui thread to make sure your ui only
     * reacts on responses it actually can handle.
     * </p>
     * @param executor  Executor for publishing asynchronous scan callbacks.
     * @param adapter   a valid BluetoothAdapter instance to perform scans.
     */

    public BleScanner(WakefulExecutor executor, com.velnenor.smartwear.hostapp.bluetooth.BluetoothAdapter adapter) {

        if (executor == null) {
            throw new IllegalArgumentException("Must provide a valid executor");
        } else if (adapter == null) {
            throw new IllegalArgumentException("Must provide a valid Bluetooth adapter");
        } else {
            this.executor = executor;
            this.adapter = adapter;
        }
    }


    /**
     * Subclasses should check these before initiating a scan.
     *
     * @param callback an valid callback to notify with the async results.
     * @throws IllegalStateException if the Bluetooth adaptor is not enabled;
     * @throws IllegalArgumentException if provided callback is null.
     */

    public final void checkCommonParameters(BleScanner$BleScannerCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Illegal callback provided");
        } else if (!this.adapter.isEnabled()) {
            throw new IllegalStateException("Bluetooth is not enabled, cannot scan");
        }
    }


    /**
     * Sets scan to target devices by name.
     *
     * @param names List of device names to target in scans.
     * @param callback a valid callback for scan completions
     * @see BleDevice
     * @see BleScanner#setScanTarget(String, BleScanner$BleScannerCallback)
     */

    public final synchronized void setScanTarget(List names, BleScanner$BleScannerCallback callback) {
        // Address target is cleared so only name matching applies.
        setScanTarget(null, names, callback);
    }

    /**
     * Sets scan to a single Bluetooth device
     * @param address Android Bluetooth mac device address.
     * @param callback a valid callback for scan completions
     * @see BleDevice
     * @see BleScanner#setScanTarget(List, BleScanner$BleScannerCallback)
     */

    public final synchronized void setScanTarget(String address, BleScanner$BleScannerCallback callback) {
        setScanTarget(address, null, callback);
    }

    /**
     * Sets a scan target.
     * Scans match devices by bluetooth address or Bluetooth device name.
     * @param deviceAddress Bluetooth mac address
     * @param deviceNames A List of devices with names to target in scans
     * @param callback a valid callback for scan completions
     * @see BleDevice
     */

    private void setScanTarget(String deviceAddress, List deviceNames, BleScanner$BleScannerCallback callback) {
        if (this.scanning) {
            // Switching target while a scan runs tells the previous callback it was cancelled; the
            // scan itself keeps running.
            executor.execute(new BleScanner$NotifyCancelRunnable(this.callback));
        }
        this.scanTarget = deviceAddress;
        if (deviceNames == null) {
            this.targetNames.clear();
        } else {
            // Names are appended, not replaced, so earlier name targets stay active until a cancel
            // or an address-only target clears them.
            this.targetNames.addAll(deviceNames);
        }
        this.callback = callback;
    }

    /**
     * Requests a BLE scan on the adapter.
     * Make sure to set scan target before initiation the scan.
     *
     * @param hasTimeout (optional) if set to true, cancels scan after 15 seconds timeout.
     */
    public final synchronized void doScan(boolean hasTimeout) {
        if (this.scanning) {
            // Restarting clears any pending timeout before a new one is queued.
            stopScan();
        }
        this.scanning = true;
        if (hasTimeout) {
            // Timeout is 15000 ms, after which the timeout runnable cancels the scan.
            this.executor.executeDelayed(this.scanTimeoutRunnable, 15000);
        }
        this.adapter.startLeScan(this.leScanCallback);
    }

    private synchronized void stopScan() {
        this.executor.cancelDelayedExecutions(this.scanTimeoutRunnable);
        try {
            // A NullPointerException from stopping the adapter scan is swallowed so the scanning
            // flag is still reset.
            this.adapter.stopLeScan(this.leScanCallback);
        } catch (NullPointerException e) {
            // ignore
        }
        this.scanning = false;
    }

    final synchronized void deviceScanned(BleDevice device) {
        // An address match is one-shot: callback fires once, target and callback are reset and
        // scanning stops.
        if (TextUtils.equals(this.scanTarget, device.address)) {
            this.executor.execute(new BleScanner$NotifySuccessRunnable(device, this.callback));
            this.scanTarget = null;
            this.callback = noOpCallback;
            stopScan();
        } else if (this.targetNames.contains(device.name)) {
            this.executor.execute(new BleScanner$NotifySuccessRunnable(device, this.callback));
        }
    }

    /**
     * Cancels an ongoing BLE scan.
     * The callback is notified of the cancellation.
     */

    public final synchronized void scanCancelled() {
        // The cancel notice goes to the current callback before it is replaced with the no-op one.
        this.executor.execute(new BleScanner$NotifyCancelRunnable(this.callback));
        this.scanTarget = null;
        this.targetNames.clear();
        this.callback = noOpCallback;
        stopScan();
    }
}
