/*
 * Receives the outcome of the firmware revision read started by ReadFirmwareRequest and forwards
 * it to that request's listener: true with the string's text on success, false with null on
 * failure.
 */
package com.velnenor.smartwear.ble.profile.dis;

import com.velnenor.smartwear.ble.base.profile.CharacteristicResponse;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;
import com.velnenor.smartwear.ble.values.characteristic.BleString;

final class ReadFirmwareCallback implements RequestCallback {
    final ReadFirmwareRequest parent;

    ReadFirmwareCallback(ReadFirmwareRequest o) {
        parent = o;
    }

    @Override
    public final void onRequestComplete(Response response) {
        // These casts assume the response carries a BleString, as registered in DisProfile; any
        // other value type would throw ClassCastException here.
        CharacteristicResponse characteristicResponse = (CharacteristicResponse) response;
        BleString bleString = (BleString) characteristicResponse.value;
        parent.listener.onResponse(true, bleString.text);

    }

    @Override
    public final void onRequestFailed(Response response, RequestErrorCode errorCode) {
        // The error code is dropped, so the listener only learns that the read failed.
        parent.listener.onResponse(false, null);
    }

}
