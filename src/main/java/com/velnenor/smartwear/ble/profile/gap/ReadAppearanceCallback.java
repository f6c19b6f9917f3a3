/*
 * Receives the outcome of the appearance read started by ReadAppearanceRequest and forwards it to
 * that request's listener: true with the decoded appearance field on success, false with null on
 * failure.
 */
package com.velnenor.smartwear.ble.profile.gap;

import com.velnenor.smartwear.ble.base.profile.CharacteristicResponse;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;
import com.velnenor.smartwear.ble.values.characteristic.gap.GapAppearance;

final class ReadAppearanceCallback implements RequestCallback {
    final ReadAppearanceRequest parent;

    ReadAppearanceCallback(ReadAppearanceRequest o) {
        parent = o;
    }

    @Override
    public final void onRequestComplete(Response response) {
        CharacteristicResponse characteristicResponse = (CharacteristicResponse) response;
        // This cast relies on GapProfile registering the appearance characteristic with
        // GapAppearanceFactory.
        GapAppearance gapAppearance = (GapAppearance) characteristicResponse.value;
        parent.listener.onResponse(true, gapAppearance.appearance);

    }

    @Override
    public final void onRequestFailed(Response response, RequestErrorCode errorCode) {
        // The error code is dropped, so the listener only learns that the read failed.
        parent.listener.onResponse(false, null);
    }

}
