/*
 * A test fixture that puts a Band on Robolectric's Bluetooth shadows. The device with the given
 * address takes the band's name, and every connectGatt call made to it goes through accept. accept
 * publishes the band's services, lets the band wrap the app's GATT callback, and reports the
 * connection on the main looper while the band is in range. goAway disconnects it and silences
 * further traffic. The static await helpers run the main looper until a condition holds, or fail
 * after 15 seconds.
 */
package com.velnenor.hostapp.everest.accessory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.stub.band.Band;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The air between the phone and the band stand-in, made of Robolectric's Bluetooth shadows: the
 * band answers scans, and a GATT connection the app opens to it finds the band's services and
 * reaches the band (and through it the app's callback).
 */
public final class BandRadio {

    /**
     * Shared with other test code in this package.
     */
    final Band band;
    public final BluetoothDevice device;
    private final BluetoothManager manager;
    /**
     * Written by goAway and read by the runnable posted in accept, which runs on the main looper.
     */
    private volatile boolean inRange = true;

    public BandRadio(Context context, Band band, String address) {
        this.band = band;
        manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The shadow adapter is switched on so the app does not see Bluetooth as off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(band.name);
        // Each connectGatt call made to this device runs accept with the new BluetoothGatt.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The band advertises: every running LE scan sees it, and its type becomes known. */
    public void answerScan() {
        // The type is set before the callbacks so that code reading device.getType() inside
        // onLeScan sees LE.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        for (BluetoothAdapter.LeScanCallback callback
                : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // Each scan gets a fixed RSSI of -50 and an empty scan record.
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /** The band leaves the phone's range: the link drops and connections are no longer accepted. */
    void goAway() {
        // Cleared first, so any connection still waiting in accept's posted runnable never comes
        // up.
        inRange = false;
        band.unlink();
        // Resets the shadow manager's state, so the connected device that accept added no longer
        // appears.
        ShadowBluetoothManager.reset();
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            if (shadowOf(gatt).isConnected()) {
                // Only connected GATTs get a disconnection callback.
                shadowOf(gatt).notifyDisconnection(device.getAddress());
            }
            // Out of range, nothing the app sends (writes, reconnect attempts) gets an answer.
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() { });
        }
    }

    /**
     * Runs for each connectGatt call. The services and notification rights are set before the
     * link, so the app's discoverServices finds the band's services and
     * setCharacteristicNotification is accepted.
     */
    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt air = shadowOf(gatt);
        for (BluetoothGattService service : band.services()) {
            air.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                air.allowCharacteristicNotification(c);
            }
        }
        // The band receives the app's callback and returns the one the shadow should call, which
        // puts the band between the app and its traffic.
        air.setGattCallback(band.link(gatt, air.getGattCallback()));
        // The link comes up after connectGatt has returned, as on a phone.
        new Handler(Looper.getMainLooper()).post(() -> {
            // inRange is checked when the runnable runs, not when it is posted, so a goAway in
            // between prevents the connection.
            if (inRange) {
                shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
                air.notifyConnection(device.getAddress());
            }
        });
    }

    /** Runs the main looper while the app's threads work, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        awaitWhile(condition, false);
    }

    /** As {@link #await}, letting the main looper's clock run on, so delayed work comes due. */
    public static void awaitAsTimePasses(Callable<Boolean> condition) throws Exception {
        awaitWhile(condition, true);
    }

    private static void awaitWhile(Callable<Boolean> condition, boolean timePasses) throws Exception {
        // The limit is measured in wall-clock time: 15 seconds, however far the looper clock
        // moves.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (timePasses) {
                // Each round moves the looper clock forward by 20 ms, so work delayed by 1 second
                // becomes due after about 50 rounds. idle() only runs work that is already due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The condition is checked after the looper runs, so work it depends on that was
            // posted on the main looper has been processed.
            if (condition.call()) {
                return;
            }
            // The sleep gives the app's other threads time to post work before the next round.
            Thread.sleep(20);
        }
        // fail throws an AssertionError, which ends the test.
        fail("timed out");
    }
}
