/*
 * Turns the outcome of one Alert Level write into a single boolean for the listener of the
 * runnable that sent it. It reaches that listener through the runnable's field rather than holding
 * it directly.
 */
package com.velnenor.smartwear.ble.profile.lls;

import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;

/**
 * Bridges the write result back to the listener held by the runnable that issued the write.
 */
final class LlsProfile$AlertLevelWriteRunnable$WriteCallback implements RequestCallback {
    /**
     * Kept only to reach its listener; the runnable's level and profile are not used here.
     */
    final LlsProfile$AlertLevelWriteRunnable writeRunnable;

    LlsProfile$AlertLevelWriteRunnable$WriteCallback(LlsProfile$AlertLevelWriteRunnable writeRunnable) {
        this.writeRunnable = writeRunnable;
    }

    @Override
    public final void onRequestComplete(Response response) {
        // Any completed write reports success, whatever the response holds.
        this.writeRunnable.listener.onResponse(true);
    }

    @Override
    public final void onRequestFailed(Response response, RequestErrorCode errorCode) {
        // Failure reports false to the same listener; the error code reaches it only as that
        // boolean.
        this.writeRunnable.listener.onResponse(false);
    }
}
