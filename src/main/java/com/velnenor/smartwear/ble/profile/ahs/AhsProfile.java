/*
 * Each subclass names one characteristic under the service registered in onCreateProfile, and
 * reads or writes it through read, write and writeValue. read and write check the connection on
 * the calling thread, then queue the request to the GATT thread. The callbacks turn the outcome
 * into a boolean for the listener. A null factory makes the characteristic write-only, and
 * toResult lets a subclass unwrap the parsed value before the listener sees it.
 */
package com.velnenor.smartwear.ble.profile.ahs;

import com.velnenor.smartwear.ble.base.profile.BleProfile;
import com.velnenor.smartwear.ble.base.profile.BleProfileConfig;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;
import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;

import java.io.IOException;
import java.util.UUID;

/**
 * Base of the profiles of the band's own (AHS) service that read or write one characteristic.
 * Requests fail with IOException while the profile is not connected; results are given to the
 * listener on the GATT thread.
 */
abstract class AhsProfile extends BleProfile {

    private final String name;
    final UUID characteristicUuid;
    /**
     * Null for a characteristic that is only written.
     */
    private final BleSerializableFactory factory;

    AhsProfile(String name, UUID characteristicUuid, BleSerializableFactory factory) {
        this.name = name;
        this.characteristicUuid = characteristicUuid;
        this.factory = factory;
    }

    @Override
    protected BleProfileConfig onCreateProfile() {
        // The display name gets " Profile" appended, so "AHS Time" becomes "AHS Time Profile"; the
        // characteristic itself keeps the bare name.
        BleProfileConfig.Builder builder = new BleProfileConfig.Builder(name + " Profile");
        builder.addService(AhsHelper.characteristic0200, "AHS Service");
        // Without a factory there is nothing to parse a read with, so the characteristic is
        // registered write-only.
        if (factory == null) {
            builder.addWriteOnlyCharacteristic(characteristicUuid, name, AhsHelper.characteristic0200);
        } else {
            builder.addCharacteristic(characteristicUuid, name, AhsHelper.characteristic0200, factory);
        }
        return builder.build();
    }

    /**
     * The read value as the listener gets it; the value object itself unless overridden.
     */
    Object toResult(BleSerializable value) {
        return value;
    }

    /**
     * Only checks the state at call time, on the caller's thread, before any request is queued.
     */
    final void checkConnected() throws IOException {
        if (!isProfileConnected()) {
            throw new IOException("Profile is not connected.");
        }
    }

    final void read(final ReadRequestResponseListener listener) throws IOException {
        checkConnected();
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                readCharacteristic(new RequestCallback() {
                    @Override
                    public void onRequestComplete(Response response) {
                        // Success passes the response value through toResult, so overrides decide
                        // what type the listener receives.
                        listener.onResponse(true, toResult(response.value));
                    }

                    @Override
                    public void onRequestFailed(Response response, RequestErrorCode errorCode) {
                        // Failure gives null in place of a result and drops the error code.
                        listener.onResponse(false, null);
                    }
                }, AhsHelper.characteristic0200, characteristicUuid);
            }
        });
    }

    final void write(final WriteRequestResponseListener listener, final BleSerializable value)
            throws IOException {
        checkConnected();
        runOnGattThread(new Runnable() {
            @Override
            public void run() {
                // The value is captured when write is called but is sent only when this runnable
                // runs on the GATT thread.
                writeValue(listener, value);
            }
        });
    }

    /**
     * Writes on the calling thread, which must be the GATT thread.
     */
    final void writeValue(final WriteRequestResponseListener listener, BleSerializable value) {
        // Has no connection check of its own; write and AhsTimeProfile both check before queueing
        // the call here.
        writeCharacteristic(new RequestCallback() {
            @Override
            public void onRequestComplete(Response response) {
                listener.onResponse(true);
            }

            @Override
            public void onRequestFailed(Response response, RequestErrorCode errorCode) {
                listener.onResponse(false);
            }
        }, AhsHelper.characteristic0200, characteristicUuid, value);
    }
}
