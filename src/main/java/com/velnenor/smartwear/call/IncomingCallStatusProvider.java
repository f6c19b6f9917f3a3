/*
 * Listens to platform call-state callbacks, turns each into a CallStatus and pushes it to the
 * CallController's change notifier. registerIncomingListener must run first: it fetches the
 * controller and TelephonyManager from the context and posts the listener registration to the main
 * looper. Every handled callback goes through setStatus, which stores the status before notifying.
 * StopListeningRunnable undoes the registration through the shared telephonyManager and
 * phoneStateListener fields.
 */
package com.velnenor.smartwear.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Class for observing the phones CallState (see {@link com.velnenor.smartwear.call.CallState}).
 * The CallController obtained from the context is notified when the call status changes.
 */
public class IncomingCallStatusProvider {
    private static final Class ownerClass = IncomingCallStatusProvider.class;
    protected final Context context;
    PhoneStateListener phoneStateListener;
    TelephonyManager telephonyManager;
    public CallController callController;
    /**
     * Starts as IDLE with no number, so an off-hook callback before any ringing carries a null
     * number.
     */
    CallStatus status = new CallStatus(CallState.IDLE, null);

    public IncomingCallStatusProvider(Context context) {
        this.context = context;
    }

    public final void registerIncomingListener() {
        // The controller comes from a custom service name; if the context returns null, statuses
        // are still stored but no one is notified.
        callController = (CallController) context.getSystemService("swap_feature_call");
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Registration runs on the main looper thread, so phoneStateListener is set only after
            // the posted task runs, not when this method returns.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    TelephonyStateListener listener = new TelephonyStateListener(
                            IncomingCallStatusProvider.this);
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    phoneStateListener = listener;
                }
            });
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper());

    static final class TelephonyStateListener extends PhoneStateListener {
        final IncomingCallStatusProvider provider;

        private TelephonyStateListener(IncomingCallStatusProvider provider) {
            this.provider = provider;
        }

        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            // 0, 1 and 2 are TelephonyManager's idle, ringing and off-hook states; any other value
            // is ignored.
            if (state == 0) {
                provider.setStatus(new CallStatus(CallState.IDLE, null));
            } else if (state == 1) {
                provider.setStatus(new CallStatus(CallState.INCOMING, incomingNumber));
            } else if (state == 2) {
                // Off-hook keeps the previous number. Ringing with a number and then answering
                // gives ONGOING with that number, while going off-hook straight from IDLE gives
                // ONGOING with null.
                provider.setStatus(new CallStatus(CallState.ONGOING, provider.status.number));
            }
        }
    }

    final void setStatus(CallStatus status) {
        this.status = status;
        if (callController != null) {
            CallController controller = callController;
            CallStatus sta = this.status;
            controller.notifier.notifyChange(sta);
        }
    }

    public static final class StopListeningRunnable implements Runnable {
        final IncomingCallStatusProvider provider;

        public StopListeningRunnable(IncomingCallStatusProvider provider) {
            this.provider = provider;
        }

        @Override
        public final void run() {
            // These checks make a stop before registration, or a second stop, do nothing; clearing
            // the field makes later runs skip.
            if (provider.telephonyManager != null && provider.phoneStateListener != null) {
                provider.telephonyManager.listen(provider.phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
                provider.phoneStateListener = null;
            }
        }
    }
}
