/*
 * Shared base for requests aimed at a single characteristic, passing the callback, characteristic,
 * name and request type up to Request. Subclasses supply getLogTag, whose simple class name begins
 * the text built by toString.
 */
package com.velnenor.smartwear.ble.base.profile;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Represents a request made to a characteristic.
 */
public abstract class CharacteristicRequest extends Request {

    CharacteristicRequest(final RequestCallback callback, final BluetoothGattCharacteristic characteristic, final
            String characteristicName, final RequestType requestType) {
        super(callback, characteristic, characteristicName, requestType);
    }

    @Override
    protected final void logProcessStart() {
        final Object[] logArgs = new Object[]{ this.type, this.characteristicName };
    }

    @Override
    public final void logRequestComplete(final boolean success) {
        final Object[] logArgs = new Object[]{ this.type, this.characteristicName, success };
    }

    @Override
    public String toString() {
        // For a read request this yields CharacteristicReadRequest{Type=..., Characteristic=...}
        // with the request type and characteristic name filled in.
        return this.getLogTag().getSimpleName() + "{Type=" + this.type + ", Characteristic="
                + this.characteristicName + '}';
    }

}
