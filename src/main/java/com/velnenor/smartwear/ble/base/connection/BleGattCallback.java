/*
 * Passes Android GATT callbacks on to subclasses. Each system callback wraps its arguments in a
 * Runnable and posts it to executor, so subclasses handle connection, discovery, read, write,
 * notification and descriptor events on that thread. ConcurrentGattWrapper.openGatt hands the
 * inner gattCallback to connectGatt. Subclasses implement only the abstract onBLE methods and
 * never see the system callback object.
 */
package com.velnenor.smartwear.ble.base.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.util.List;
import java.util.UUID;

/**
 * Receives the system's GATT callbacks on its binder threads and passes each one on to the
 * onBLE... methods on {@link #executor}, the GATT thread. It holds the system callback rather than
 * extending it, so its own methods never mix with those of BluetoothGattCallback.
 */
public abstract class BleGattCallback {

    /**
     * The thread the onBLE... methods run on; must be set before the client connects.
     */
    public WakefulExecutor executor;

    /**
     * Handed to the system when a client is opened.
     */
    final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // Arguments are declared final so the posted Runnable can capture them as they were
            // when the system called in.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLEConnectionStateChange(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            // The service list is fetched on the binder thread before posting, then handed to the
            // subclass as a raw List.
            final List<BluetoothGattService> services = gatt.getServices();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLEServiceDiscovered(status, services);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt,
                final BluetoothGattCharacteristic characteristic, final int status) {
            // Unlike onCharacteristicChanged, the characteristic object itself is passed on. The
            // subclass therefore reads its value when the task runs, not when the callback
            // arrived.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLECharacteristicRead(gatt, characteristic, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                final BluetoothGattCharacteristic characteristic, final int status) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLECharacteristicWrite(gatt, characteristic, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
            // The value is taken now: the next notification overwrites the characteristic's value.
            final UUID serviceUuid = characteristic.getService().getUuid();
            // Both UUIDs are captured together with the value, so the subclass can route the
            // notification without touching the characteristic object.
            final UUID characteristicUuid = characteristic.getUuid();
            final byte[] value = characteristic.getValue();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLECharacteristicChanged(gatt, serviceUuid, characteristicUuid, value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                final int status) {
            // The descriptor object is passed on unchanged, so the subclass reaches its UUID and
            // characteristic through it.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLEDescriptorWrite(gatt, descriptor, status);
                }
            });
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                final int status) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onBLEDescriptorRead(gatt, descriptor, status);
                }
            });
        }
    };

    /**
     * newState is a BluetoothProfile state such as STATE_CONNECTED; status is the GATT status code
     * passed unchanged from the system.
     */
    public abstract void onBLEConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    /**
     * serviceList holds the BluetoothGattService entries taken at callback time.
     */
    public abstract void onBLEServiceDiscovered(int status, List serviceList);

    public abstract void onBLECharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status);

    public abstract void onBLECharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status);

    /**
     * Receives UUIDs instead of the characteristic, so the handler works only from data gathered
     * before the task was posted.
     */
    public abstract void onBLECharacteristicChanged(BluetoothGatt gatt, UUID serviceUuid,
            UUID characteristicUuid, byte[] value);

    public abstract void onBLEDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status);

    public abstract void onBLEDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status);
}
