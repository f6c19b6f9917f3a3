/*
 * Reads the bonding characteristic once and reports the outcome to one listener exactly once,
 * whichever of success, failure or timeout comes first. A shared AtomicBoolean settles the race
 * between the read callbacks and the delayed timeout, and the profile's timeoutTask field holds
 * the single timeout in force, which a completion or failure cancels. When the profile is not
 * connected, no read is started and failure is reported at once.
 */
package com.velnenor.hostapp.everest.accessory.profile.bonding;

import com.velnenor.smartwear.ble.base.profile.CharacteristicResponse;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.base.profile.RequestCallback;
import com.velnenor.smartwear.ble.base.profile.RequestErrorCode;
import com.velnenor.smartwear.ble.base.profile.Response;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BondingProfile$ReadBondRunnable implements Runnable {
    final BondingProfile profile;
    final ReadRequestResponseListener listener;

    public BondingProfile$ReadBondRunnable(BondingProfile bondingProfile, ReadRequestResponseListener responseListener) {
        profile = bondingProfile;
        listener = responseListener;
    }

    @Override
    public final void run() {
        // Connection is checked once, before the timeout and the read are set up; a disconnect
        // after that is left to the read callbacks or the timeout.
        if (profile.isProfileConnected()) {
            // Only one timeout is tracked at a time, so a new read replaces the previous timeout
            // instead of letting an old one fire against the new request.
            if (profile.timeoutTask != null) {
                // Cancel any potentially existing timeout and start a new one
                profile.executor.cancelDelayedExecutions(profile.timeoutTask);
            }
            // Whichever of the timeout, completion or failure first sets this flag reports; the
            // others return without calling the listener, so a late callback never produces a
            // second response.
            final AtomicBoolean answered = new AtomicBoolean(false);
            profile.timeoutTask = new Runnable() {
                @Override
                public final void run() {
                    // The timeout reports failure on the GATT thread so the listener is called on
                    // the same thread as normal completions.
                    profile.runOnGattThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (!answered.compareAndSet(false, true)) {
                                return;
                            }
                            // A timeout reports failure with no value, in the same form as a
                            // failed read.
                            listener.onResponse(false, null);
                        }
                    });
                }
            };
            // The timeout is armed before the read is issued, so even a read that never calls back
            // still produces a failure response after 16 seconds.
            profile.executor.executeDelayed(profile.timeoutTask,
                    BondingProfile.timeoutMillis);

            profile.readCharacteristic(new RequestCallback() {
                @Override
                public final void onRequestComplete(Response response) {
                    if (!answered.compareAndSet(false, true)) {
                        return;
                    }
                    CharacteristicResponse characteristicResponse = (CharacteristicResponse) response;

                    // Completion cancels the timeout so the listener is not also told about a
                    // failure after a success.
                    profile.executor.cancelDelayedExecutions(profile.timeoutTask);

                    // The response is expected to hold a BondingValue; its value field is what the
                    // listener gets on success.
                    BondingValue value = (BondingValue) characteristicResponse.value;

                    listener.onResponse(true, value.value);
                }
                @Override
                public final void onRequestFailed(Response response,
                                                  RequestErrorCode errorCode) {
                    if (!answered.compareAndSet(false, true)) {
                        return;
                    }
                    // Cancelled here too, otherwise a failed read would be reported twice: once
                    // now and again when the timeout fires.
                    profile.executor.cancelDelayedExecutions(profile.timeoutTask);

                    listener.onResponse(false, null);
                }
            }, BondingProfile.serviceUuid, BondingProfile.characteristicUuid);
        } else {
            // When disconnected the listener still gets a failure response rather than no callback
            // at all.
            listener.onResponse(false, null);
        }
    }
}
