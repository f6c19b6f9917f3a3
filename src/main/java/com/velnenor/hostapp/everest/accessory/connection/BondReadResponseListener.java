/*
 * Handles the result of one bond read on the shared connection service. A successful read clears
 * bondInProgress and readAttempts and moves the connected phase to FOTA verification. A failed
 * read schedules another read on the GATT thread after readRetryDelayMillis, or ends the cycle
 * through bondFailed.
 */
package com.velnenor.hostapp.everest.accessory.connection;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;

// Handles the result of a bond read, retrying after a delay before giving up.
final class BondReadResponseListener implements ReadRequestResponseListener {

    final EverestConnectionService service;

    BondReadResponseListener(EverestConnectionService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(boolean success, Object result) {
        if (!success) {
            // Retries happen at counts 0, 1 and 2, each raised inside the delayed runnable, so the
            // fourth failed read sees 3, resets the count and gives up.
            if (service.readAttempts >= 3) {
                service.readAttempts = 0;
                service.bondFailed();
            } else {
                service.runOnGattThreadDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                service.readAttempts++;
                                service.requestBondRead();
                            }
                        }
                        , EverestConnectionService.readRetryDelayMillis
                );
            }
        } else {
            service.bondInProgress = false;
            service.readAttempts = 0;
            service.connectedPhase.switchToFotaVerificationPhase();
        }
    }
}
