package com.velnenor.hostapp.everest.accessory.feature.bridge.debug;

import android.os.Handler;

import com.velnenor.hostapp.everest.accessory.feature.bridge.debug.exception.DebugEventSequenceException;
import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;
import com.velnenor.smartwear.ble.values.characteristic.BleString;
import com.velnenor.smartwear.ble.values.characteristic.ahs.event.AhsEventDebug;

import java.util.concurrent.TimeUnit;

/**
 * This class handles debug events, passing the collected payload to a listener when it becomes
 * available.
 */
public class DebugEventHandler implements AhsEventProfile.EventListener {

    static final Class CLS = DebugEventHandler.class;

    /**
     * We time out if all the pieces did not arrive in this interval. This means 5 seconds into
     * the future of the last piece that did arrive.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Creates a handler that delivers the collected
     * {@link com.velnenor.hostapp.everest.accessory.feature.bridge.debug.DebugData} to the
     * given listener.
     */
    public DebugEventHandler(DebugEventHandler$DebugEventListener listener) {
        mListener = listener;
    }

    final DebugEventHandler$DebugEventListener mListener;

    /**
     * All the relevant bytes are eventually collected here.
     */
    final AhsDebugConverter mConverter = new AhsDebugConverter();

    @Override
    public final void onChange(Object val) {
        try {
            AhsDebugConverter converter = mConverter;
            AhsEventDebug debug = (AhsEventDebug) val;
            // Throws a debug event exception in case another debug type was received earlier.
            if (converter.currentType != null && debug.type != AhsEventDebug.Type.END_OF_TRANSMISSION
                    && debug.type != converter.currentType) {
                throw new DebugEventSequenceException();
            }
            // Only a type change is recorded: END_OF_TRANSMISSION sets the flag instead of
            // replacing currentType, so the type of the collected pieces survives until consume.
            if (converter.currentType != debug.type) {
                if (debug.type == AhsEventDebug.Type.END_OF_TRANSMISSION) {
                    converter.endOfTransmission = true;
                } else {
                    converter.currentType = debug.type;
                }
            }
            // A piece without data still counts as a sign of life and restarts the timeout below.
            if (debug.getData() != null) {
                converter.buffer.append(new BleString(debug.getData()).text);
            }
            // Each non-final piece pushes the deadline to five seconds after itself, so a slow but
            // steady stream never times out.
            if (mConverter.endOfTransmission) {
                trigger();
            } else {
                mHandler.removeCallbacks(mTimeoutRunnable);
                mHandler.postDelayed(mTimeoutRunnable, TIMEOUT_MILLIS);
            }
        } catch (DebugEventSequenceException e) {
            // On a sequence error, what was buffered so far is delivered and the offending piece
            // is dropped, not appended.
            trigger();
        }
    }

    /**
     * Delivers whatever has been collected when no further piece arrived in time.
     */
    private static class TimeoutRunnable implements Runnable {
        final DebugEventHandler mOwner;

        TimeoutRunnable(DebugEventHandler handler) {
            mOwner = handler;
        }

        @Override
        public final void run() {
            // Runs on the handler's looper, so it must not overlap with onChange calls on other
            // threads that share mConverter.
            mOwner.mListener.onEvent(mOwner.mConverter.consume());
        }
    }

    /**
     * Timeout runnable, rescheduled for every received piece.
     */
    private Runnable mTimeoutRunnable = new TimeoutRunnable(this);

    /**
     * Runs the timeout on the looper of the creating thread, not necessarily the UI thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * fire trigger message off to listener.
     */
    final void trigger() {
        // Delivery happens before the pending timeout is removed, so the listener is called once
        // per transmission from here.
        this.mListener.onEvent(mConverter.consume());
        this.mHandler.removeCallbacks(mTimeoutRunnable);
    }

}
